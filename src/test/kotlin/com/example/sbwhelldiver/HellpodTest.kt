/*
 * Drives hellpods through drop, fall, brake, landing, deployment, activity, wear-out and removal
 * in the shared level from StandInLauncher. The helper until ticks the level until a condition
 * holds and returns the tick count, so the tests assert exact phase durations. landed drops a pod
 * and checks each phase boundary plus a save/load round trip, and wearsOut follows the pod through
 * SPENT to DONE. The tests work at separate x strips between 5000 and 5300, and clear discards
 * everything in that range after each test. Config values a test changes are set back before it
 * ends, because they outlive the test.
 */
package com.example.sbwhelldiver

import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.config.TurretConfigs
import com.example.sbwhelldiver.entity.*
import com.example.sbwhelldiver.entity.AbstractHellpodEntity.Companion.BRAKE_TICKS
import com.example.sbwhelldiver.entity.AbstractHellpodEntity.Companion.END_TICKS
import com.example.sbwhelldiver.entity.AbstractHellpodEntity.Companion.FALL_TICKS
import com.example.sbwhelldiver.entity.AbstractHellpodEntity.Phase
import com.example.sbwhelldiver.init.*
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.block.*
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.PlayLevelSoundEvent
import net.minecraftforge.userdev.StandInLauncher
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class HellpodTest {
    /**
     * A getter, so each use asks the launcher for its current level rather than holding one from
     * before load.
     */
    private val level get() = StandInLauncher.level()

    // Leaves nothing of these runs (x 4900..5400) in the shared level.
    @AfterEach
    fun clear() = level.getEntitiesOfClass(Entity::class.java, AABB(4900.0, -100.0, -100.0, 5400.0, 1000.0, 100.0)).forEach { it.discard() }

    /**
     * The condition is checked before each tick, so a condition already true returns 0; one that
     * becomes true after three ticks returns 3. The final assert makes a timeout fail the test
     * instead of returning max.
     */
    private fun until(max: Int, done: () -> Boolean): Int {
        var n = 0
        while (!done() && n < max) { level.tick(); n++ }
        assertTrue(done(), "not reached in $max ticks")
        return n
    }

    private fun <T : LivingEntity> place(e: T, at: Vec3): T {
        // 1000 health lets a target absorb many shots, so damage can be measured exactly, as in
        // 1000 - 6 * 5.
        e.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000.0)
        e.health = 1000f
        // Without gravity the target stays exactly where placed, level with or above the pod's
        // ground.
        e.isNoGravity = true
        e.setPos(at)
        level.addFreshEntity(e)
        return e
    }

    /**
     * AI is off so the zombie stays in the turret's line of fire.
     */
    private fun zombie(at: Vec3) = place(EntityType.f_20501_.create(level)!!, at).also { it.setNoAi(true) }

    /** Drops [id] at x, checks the fall, brake, landing, cap and deployment, and returns the active pod. */
    private fun <T : AbstractHellpodEntity> landed(id: String, x: Double): T {
        StandInLauncher.load(false)
        // A 300-tick lifetime keeps the active phase within the until limits; the machine gun test
        // asserts exactly these 300 active ticks, and wearsOut sets the value back to 3000.
        HelldiversConfig.sentryLifetimeTicks.set(300)
        @Suppress("UNCHECKED_CAST")
        val pod = AbstractHellpodEntity.drop(level, id, Vec3(x, 64.0, 0.5), null) as T
        // The height the pod comes to rest at, checked after landing; the drop starts 720 above
        // it.
        val rest = 64.0 + AbstractHellpodEntity.TIP - HelldiversConfig.effectiveBurialDepth()
        assertEquals(rest + 720, pod.y, 1e-9)
        // Braking starts after FALL_TICKS - BRAKE_TICKS ticks, by which point the pod has dropped
        // 384 blocks, from rest + 720 to rest + 336.
        assertEquals(FALL_TICKS - BRAKE_TICKS, until(200) { pod.braking })
        assertEquals(rest + 336, pod.y, 1e-6)
        // Saving mid-brake and loading into a fresh entity must give back the same phase,
        // phaseAge, height and rest, so a reload does not restart or skip the brake.
        val copy = pod.type.create(level) as AbstractHellpodEntity
        copy.load(pod.saveWithoutId(CompoundTag()))
        assertEquals(listOf(pod.phase, pod.phaseAge, pod.y, pod.rest), listOf(copy.phase, copy.phaseAge, copy.y, copy.rest))
        // The brake lasts exactly BRAKE_TICKS ticks, after which the pod is DEPLOYING at the rest
        // height with its cap released.
        assertEquals(BRAKE_TICKS, until(200) { pod.phase != Phase.FALLING })
        assertEquals(Phase.DEPLOYING, pod.phase)
        assertEquals(rest, pod.y, 1e-9)
        assertTrue(pod.capReleased)
        // Deployment lasts exactly deployTicks ticks before the pod becomes ACTIVE.
        assertEquals(pod.deployTicks, until(200) { pod.phase == Phase.ACTIVE })
        return pod
    }

    private fun wearsOut(pod: AbstractHellpodEntity) {
        until(400) { pod.phase == Phase.SPENT }
        // Counting from the phaseAge seen when SPENT is reached, removal comes when the pod is
        // END_TICKS + 1 ticks into SPENT, leaving it in DONE.
        assertEquals(END_TICKS + 1 - pod.phaseAge, until(100) { pod.isRemoved })
        assertEquals(Phase.DONE, pod.phase)
        HelldiversConfig.sentryLifetimeTicks.set(3000)
    }

    @Test
    fun machineGunSentryDropsFightsReloadsAndWearsOut() {
        StandInLauncher.load(false)
        // A 6-round clip and a 10-tick reload make one full clip and a reload fit in a few ticks;
        // changed() applies them, and they are set back to 50 and 40 at the end.
        TurretConfigs.entries.getValue("machine_gun_sentry").apply { clip.set(6); reload.set(10) }
        TurretConfigs.changed()
        val pod = landed<SentryHellpodEntity>("machine_gun_sentry", 5000.5)
        // single() also asserts that exactly one cap lies near the pod.
        val cap = level.getEntitiesOfClass(HellpodCapEntity::class.java, pod.boundingBox.inflate(4.0)).single()
        assertEquals(6, pod.clipRemaining)
        val zombie = zombie(pod.ground.add(0.0, 0.0, 8.0))
        // These ticks, plus the reload and the rest of the activity, add up to the 300-tick
        // lifetime asserted below.
        var active = until(100) { pod.shotSerial == 6 }
        assertTrue(pod.reloading)
        assertEquals(0, pod.clipRemaining)
        val reloadTicks = until(20) { !pod.reloading }
        assertEquals(10, reloadTicks)
        // Six shots at 5 damage each leave the zombie at 970.
        assertEquals(1000f - 6 * 5f, zombie.health, 0.01f)
        // The refilled clip fires again in the tick the reload ends.
        assertEquals(12 - pod.shotSerial, pod.clipRemaining)
        active += reloadTicks
        active += until(400) { pod.phase != Phase.ACTIVE }
        assertEquals(300, active)
        assertEquals(Phase.SPENT, pod.phase)
        // Firing carries on after the second clip, so more than 12 shots land.
        assertTrue(pod.shotSerial > 12 && zombie.health < 1000f - 12 * 5f)
        // The released cap rests at the pod's ground height; it is removed separately from the
        // pod, hence the wait after wearsOut.
        assertEquals(pod.ground.y, cap.y, 1e-9)
        wearsOut(pod)
        until(600) { cap.isRemoved }
        TurretConfigs.entries.getValue("machine_gun_sentry").apply { clip.set(50); reload.set(40) }
        TurretConfigs.changed()
    }

    @Test
    fun emplacementWaitsForItsGunnerThenFollowsHisAim() {
        val pod = landed<HmgEmplacementEntity>("hmg_emplacement", 5100.5)
        // One tick after activating, the emplacement is still waiting for a gunner.
        level.tick()
        assertTrue(pod.awaitingFirstMount)
        // A player placed one block -z of the emplacement ends the wait on the next tick and
        // starts the first-mount levelling.
        val gunner = place(Player(level, "gunner"), pod.position().add(0.0, 0.0, -1.0))
        gunner.yRot = 90f
        level.tick()
        assertFalse(pod.awaitingFirstMount)
        assertTrue(pod.isFirstMountLevelling)
        until(20) { !pod.isFirstMountLevelling }
        // The yaw then settles on the gunner's 90.
        until(20) { pod.interpolatedYaw(1f) == 90f }
        // In Minecraft yaw 90 faces -x, so a zombie 10 blocks -x lies along the gunner's aim.
        val zombie = zombie(pod.ground.add(-10.0, 0.0, 0.0))
        until(20) { pod.shotSerial > 0 }
        until(10) { zombie.health < 1000f }
        wearsOut(pod)
    }

    @Test
    fun summonedFlameSentryLandsUnderItselfAimsAsDrawnAndSendsSoot() {
        StandInLauncher.load(false)
        // Created and added directly, as a summon does, instead of through drop.
        val pod = ModEntities.HELLPODS.getValue("flame_sentry").get().create(level) as SentryHellpodEntity
        pod.yRot = 90f
        pod.setPos(5000.5, 64.0, 0.5)
        level.addFreshEntity(pod)
        until(200) { pod.phase == Phase.ACTIVE }
        // The ground is the spawn point itself, so a pod added this way lands under itself rather
        // than falling from above.
        assertEquals(Vec3(5000.5, 64.0, 0.5), pod.ground)
        zombie(pod.ground.add(0.0, 0.0, 8.0))
        until(20) { pod.shotSerial > 0 }
        // After its first shot the turret still holds the 90 the pod was spawned with.
        assertEquals(90f, pod.turretYRot)
        assertTrue(ModParticles.FLAME_SOOT.get() in level.particlesSent)
    }

    @Test
    fun minefieldLaysItsMinesOnTheGroundAndSupplyPodWearsOut() {
        // Lays a 27 by 27 floor around the field: y 63 for x up to 5200 and y 64 beyond, a
        // one-block step beside the field's centre at 5200.5.
        fun floor(b: Block) = (5187..5213).forEach { x -> for (z in -13..13) level.setBlockAndUpdate(BlockPos(x, if (x > 5200) 64 else 63, z), b.defaultBlockState()) }
        floor(Blocks.STONE)
        val sounds = mutableListOf<Any>()
        // Records each positioned sound's m_203334_ value, checked later for the mine explosion.
        MinecraftForge.EVENT_BUS.addListener<PlayLevelSoundEvent.AtPosition> { sounds += it.sound.m_203334_() }
        val field = landed<MineDispenserEntity>("anti_personnel_minefield", 5200.5)
        // The field starts with 48 mines and has laid them all by SPENT.
        assertEquals(48, field.mineCount)
        until(200) { field.phase == Phase.SPENT }
        assertEquals(0, field.mineCount)
        val mines = level.getEntitiesOfClass(MineEntity::class.java, AABB(field.ground, field.ground).inflate(16.0))
        assertEquals(48, mines.size)
        // Each mine sits on top of the floor block beneath it: 64 over the lower half, 65 over the
        // raised half from x 5201.
        assertEquals(mines.map { if (it.x >= 5201) 65.0 else 64.0 }, mines.map { it.y })
        floor(Blocks.AIR)
        // A zombie at the last mine must set it off within 30 ticks and take damage.
        val zombie = zombie(mines.last().position())
        until(30) { mines.last().isRemoved }
        assertTrue(zombie.health < 1000f)
        assertTrue(ModSounds.EVENTS.getValue("sfx_ap_mine_explosion_1").get() in sounds)
        wearsOut(field)

        val supply = landed<PlayerHellpodEntity>("supply_hellpod", 5300.5)
        // The supply pod goes SPENT within one tick of becoming active.
        level.tick()
        assertEquals(Phase.SPENT, supply.phase)
        wearsOut(supply)
    }
}
