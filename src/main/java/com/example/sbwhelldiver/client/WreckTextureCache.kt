package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.client.renderer.TextureBrightnessHandler
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener

/** Wreck (0.3 brightness) copies of every hellpod texture, derived while resources load so rendering builds none. */
object WreckTextureCache : ResourceManagerReloadListener {
    var preparedTextures: Map<ResourceLocation, ResourceLocation> = emptyMap()
        private set

    override fun m_6213_(r: ResourceManager) {
        preparedTextures = r.m_214159_("textures/hellpod") { it.m_135815_().endsWith(".png") }.keys
            .associateWith { TextureBrightnessHandler.getBrightenedTexture(it, 0.3f) }
    }
}
