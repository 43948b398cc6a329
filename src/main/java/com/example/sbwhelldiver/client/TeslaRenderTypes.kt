/*
 * Keeps the tesla_arc program once registerShaders has run and exposes a single render type that
 * draws with it.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.renderer.RenderStateShard
import net.minecraft.client.renderer.ShaderInstance
import net.minecraftforge.client.event.RegisterShadersEvent

/** Additive arcs drawn with the tesla_arc program. */
object TeslaRenderTypes : RenderStateShard("sbw_helldiver_tesla_arc", {}, {}) {
    private var shader: ShaderInstance? = null
    // The lambda reads shader each time it is called, so it sees the program stored later.
    private val ARCS = effectType("sbw_helldiver_tesla_arcs", RenderStateShard.f_110136_) { shader }

    fun arcs() = ARCS

    fun registerShaders(e: RegisterShadersEvent) = registerShader(e, "tesla_arc") { shader = it }
}
