package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.stratagem.StratagemCooldownState
import net.minecraft.nbt.CompoundTag
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener

/** The local player's cooldowns as the server last sent them through BeaconNetwork. */
object StratagemCooldownClient : ResourceManagerReloadListener {
    val state = StratagemCooldownState()

    fun receive(tag: CompoundTag) = state.load(tag)

    // The cooldowns come from the server, not from resources, so a reload keeps them.
    override fun m_6213_(r: ResourceManager) {}
}
