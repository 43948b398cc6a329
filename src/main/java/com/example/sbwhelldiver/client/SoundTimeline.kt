package com.example.sbwhelldiver.client

import com.google.gson.JsonParser
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener

/** The mod's sound cues as loaded resources define them (sounds.json), each with its number of variants. */
object SoundTimeline : ResourceManagerReloadListener {
    var cues: Map<String, Int> = emptyMap()
        private set

    override fun m_6213_(r: ResourceManager) {
        cues = r.m_215597_(ResourceLocation("sbw_helldiver", "sounds.json")).use { reader ->
            JsonParser.parseReader(reader).asJsonObject.entrySet().associate { (id, e) -> id to e.asJsonObject.getAsJsonArray("sounds").size() }
        }
    }
}
