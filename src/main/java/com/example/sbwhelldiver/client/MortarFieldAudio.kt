/*
 * Starts a looping sound for each gas mortar field the client level holds and keeps it at the
 * field's position until the field is removed. The map holds fields as weak keys, and a field
 * already in it is never started again. Clearing the map on reload or when the level is gone lets
 * the next tick start fresh loops.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.MortarFieldEntity
import com.example.sbwhelldiver.init.ModSounds
import net.minecraft.client.Minecraft
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener
import net.minecraft.sounds.SoundSource
import net.minecraft.util.RandomSource
import net.minecraft.world.entity.Entity
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import java.util.WeakHashMap

/** One looping gas sound per gas mortar field in the client level; a resource reload restarts them. */
@Mod.EventBusSubscriber(modid = "sbw_helldiver", value = [Dist.CLIENT])
object MortarFieldAudio : ResourceManagerReloadListener {
    private const val LOOP = "sfx_gas_mortar_loop"
    private val loops = WeakHashMap<Entity, Loop>()

    override fun m_6213_(r: ResourceManager) = loops.clear()

    @SubscribeEvent
    fun tick(e: TickEvent.ClientTickEvent) {
        if (e.phase != TickEvent.Phase.END) return
        val mc = Minecraft.m_91087_()
        val level = mc.f_91073_ ?: return loops.clear()
        if (LOOP !in SoundTimeline.cues) return
        for (field in level.m_104735_())
            // EMS fields are skipped, so they never get this sound.
            if (field is MortarFieldEntity && !field.ems && field !in loops) loops[field] = Loop(field).also(mc.m_91106_()::m_120367_)
    }

    private class Loop(private val field: Entity) :
        AbstractTickableSoundInstance(ModSounds.EVENTS.getValue(LOOP).get(), SoundSource.AMBIENT, RandomSource.m_216327_()) {
        init {
            f_119578_ = true
            // Runs the update once so the position is set before the sound is first played.
            m_7788_()
        }

        override fun m_7788_() {
            // A removed field ends its sound through m_119609_ and skips the position copy.
            if (field.m_213877_()) return m_119609_()
            f_119575_ = field.m_20185_(); f_119576_ = field.m_20186_(); f_119577_ = field.m_20189_()
        }
    }
}
