/*
 * Plays the engine, flyby and strafe sounds for each eagle on the client, starting each one at
 * most once per eagle, and counts how many flybys and strafes were started. At the end of every
 * client tick it scans the level's entities, checks each eagle's age against its attack's timing
 * windows, and starts any sound whose window has opened. Each sound is then watched for 14 ticks
 * to record whether it became active. Each sound keeps following its eagle's flight path and
 * shifts its pitch by Doppler effect.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.EagleAttack
import com.example.sbwhelldiver.entity.EagleEntity
import com.example.sbwhelldiver.entity.EagleFlight
import com.example.sbwhelldiver.init.ModSounds
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import net.minecraft.client.Minecraft
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance
import net.minecraft.sounds.SoundSource
import net.minecraft.util.RandomSource
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod

@Mod.EventBusSubscriber(modid = "sbw_helldiver", value = [Dist.CLIENT])
object EagleAudio {
    /**
     * Keys already started for each eagle, so a sound never restarts; weak keys let entries go
     * once an eagle is no longer referenced.
     */
    private val played = WeakHashMap<EagleEntity, MutableSet<String>>()
    var flybys = 0; private set; var strafes = 0; private set
    val allocated = mutableSetOf<String>()

    @SubscribeEvent
    fun tick(e: TickEvent.ClientTickEvent) {
        if (e.phase != TickEvent.Phase.END) return
        // With no level loaded, per-eagle state and pending probes are dropped.
        val mc = Minecraft.m_91087_(); val level = mc.f_91073_ ?: run { played.clear(); probes.clear(); return }
        for (eagle in level.m_104735_().filterIsInstance<EagleEntity>()) {
            val keys = played.getOrPut(eagle) { mutableSetOf() }
            if (eagle.age < EagleFlight.end(eagle.attack)) tickPlay(keys, eagle, mc, "sfx_eagle_engine")
            // The flyby window runs from 25 ticks before the attack starts to 30 ticks after it
            // ends. The listener must also be within 140 blocks, compared squared against 19600.
            // With no player, the distance is Double.MAX_VALUE, so the flyby never plays.
            if (eagle.age >= EagleFlight.attackStart(eagle.attack) - 25.0 && eagle.age <= EagleFlight.attackEnd(eagle.attack) + 30.0 && (mc.f_91074_?.m_20182_()?.m_82557_(eagle.positionAt(eagle.age)) ?: Double.MAX_VALUE)<140*140) tickPlay(keys, eagle, mc, "sfx_eagle_flyby")
            if (eagle.attack == EagleAttack.STRAFE && eagle.age >= EagleFlight.attackStart(eagle.attack) && eagle.age < EagleFlight.attackEnd(eagle.attack)) tickPlay(keys, eagle, mc, "sfx_eagle_strafe")
        }
        // Watch freshly started sounds for a few ticks and record which ones got a channel
        val iterator = probes.listIterator()
        // Each entry is checked on 14 ticks, with its counter going from 0 to 13, before it is
        // removed.
        while (iterator.hasNext()) { val (s,t)=iterator.next(); if(mc.m_91106_().m_120403_(s))allocated.add(s.key); if(t>12)iterator.remove() else iterator.set(s to t+1) }
    }
    private val probes = mutableListOf<Pair<FlySound,Int>>()
    /**
     * keys.add returns false for a key already played, so sounds start and counters increase only
     * once per eagle.
     */
    private fun tickPlay(keys: MutableSet<String>, eagle: EagleEntity, mc: Minecraft, key: String) { if (keys.add(key)) { val s=FlySound(eagle,key); mc.m_91106_().m_120367_(s); probes.add(s to 0); if(key=="sfx_eagle_flyby")flybys++ else if(key=="sfx_eagle_strafe")strafes++ } }
    /**
     * The eagle is held weakly, and the sound stops once it is gone or removed. The pitch is
     * 343/(343+radial). For example, moving away at 50 blocks per second gives about 0.87, and any
     * result is clamped to 0.8 to 1.2.
     */
    private class FlySound(entity: EagleEntity, val key: String): AbstractTickableSoundInstance(ModSounds.EVENTS.getValue(key).get(), SoundSource.PLAYERS, RandomSource.m_216327_()) { private val ref=WeakReference(entity)
        init { f_119573_ = if (key == "sfx_eagle_flyby") 3.0f else if (key == "sfx_eagle_engine") 1.5f else 4.0f; f_119578_=false; f_119582_=false; f_119575_=entity.m_20185_();f_119576_=entity.m_20186_();f_119577_=entity.m_20189_() }
        // Follows the eagle's flight path; pitch is a Doppler shift from its radial speed (343 = speed of sound, velocity in blocks per second)
        override fun m_7788_() { val e=ref.get()?:return m_119609_(); if(e.m_213877_()){m_119609_();return}; val at=e.positionAt(e.age); f_119575_=at.f_82479_;f_119576_=at.f_82480_;f_119577_=at.f_82481_;val listener=Minecraft.m_91087_().f_91074_?.m_146892_()?:return;val v=e.positionAt(e.age+1).m_82546_(at).m_82490_(20.0); val radial=at.m_82546_(listener).m_82541_().m_82526_(v); f_119574_=(343/(343+radial)).coerceIn(0.8,1.2).toFloat() }
    }
}
