/*
 * Checks, for each EagleAttack entry, that an eagle flown along +z over its own stone floor fires
 * attack.count shells near its flight path and then removes itself. A Shots listener on the Forge
 * event bus records each non-bomblet SentryCannonShellEntity as it joins the level, paired with
 * its m_20182_ value at that moment. The level is ticked until the eagle is gone or 600 ticks
 * pass. The recorded values are then compared with eagle.positionAt at each shot's release age,
 * and every recorded shell must be removed by then.
 */
package com.example.sbwhelldiver

import com.example.sbwhelldiver.entity.EagleAttack
import com.example.sbwhelldiver.entity.EagleClusterBombEntity
import com.example.sbwhelldiver.entity.EagleClusterBombletEntity
import com.example.sbwhelldiver.entity.SentryCannonShellEntity
import com.example.sbwhelldiver.init.ModEntities
import net.minecraft.core.BlockPos
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.Vec3
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.entity.EntityJoinLevelEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.userdev.StandInLauncher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.math.abs

class EagleStrikeTest {
    /**
     * Holds one run's shots; a new instance is registered per attack, so counts never mix between
     * attacks.
     */
    class Shots {
        val list = mutableListOf<Pair<Entity, Vec3>>()
        @SubscribeEvent
        fun joined(e: EntityJoinLevelEvent) {
            // Bomblets are left out, so the list holds one entry per firing and can be compared
            // with attack.count; the m_20182_ value is captured at join, before the shell moves.
            if (e.entity is SentryCannonShellEntity && e.entity !is EagleClusterBombletEntity) list += e.entity to e.entity.m_20182_()
        }
    }

    // Each attack flies +z over its own stone floor; the eagle must leave once every shell is gone.
    @Test
    fun everyAttackReleasesAlongTheRunAndEnds() {
        StandInLauncher.load(false)
        val level = StandInLauncher.level()
        for ((n, attack) in EagleAttack.entries.withIndex()) {
            // Each attack gets its own 200-block strip: attack 2 aims at x 400.5. y 1.0 is the top
            // of the stone laid at y 0.
            val target = Vec3(n * 200.0 + 0.5, 1.0, 0.5)
            // A 33 by 97 block floor, z -48..48, spans the run along +z on both sides of the
            // target.
            for (x in -16..16) for (z in -48..48)
                level.m_46597_(BlockPos(n * 200 + x, 0, z), Blocks.f_50069_.m_49966_())
            val shots = Shots()
            MinecraftForge.EVENT_BUS.register(shots)
            // The !! makes a null from m_20615_ fail the test at once.
            val eagle = ModEntities.EAGLE.get().m_20615_(level)!!
            eagle.configure(target, Vec3(0.0, 0.0, 1.0), attack, null)
            level.m_7967_(eagle)
            try {
                // Ticking stops as soon as the eagle reports m_213877_, so shells spawned
                // afterwards are not ticked further by this loop.
                repeat(600) { if (!eagle.m_213877_()) level.tick() }
            } finally {
                // Unregistering in finally keeps a failed run's listener from collecting shells
                // during later attacks.
                MinecraftForge.EVENT_BUS.unregister(shots)
            }
            assertTrue(eagle.m_213877_(), "$attack eagle never left")
            assertEquals(attack.count, eagle.fired, "$attack fired")
            // fired and the recorded list must both equal count, so each firing produced exactly
            // one recorded shell.
            assertEquals(attack.count, shots.list.size, "$attack shots")
            // Released from the path at the shot's release age (the muzzle is 8 ahead).
            for ((i, shot) in shots.list.withIndex()) {
                val miss = shot.second.m_82554_(eagle.positionAt(attack.releaseAge(i)))
                // A limit of 10 leaves 2 blocks of slack beyond the 8-block muzzle offset.
                assertTrue(miss < 10.0, "$attack shot $i released $miss from the path")
            }
            // Every shell went off on the floor top; cluster mothers split in the air instead.
            assertTrue(shots.list.all { (s, _) ->
                s.m_213877_() && (s is EagleClusterBombEntity || abs(s.m_20182_().y - 1.0) < 0.01)
            }, "$attack ordnance missed the floor")
        }
    }
}
