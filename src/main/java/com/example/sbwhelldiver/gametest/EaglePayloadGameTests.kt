/*
 * Game tests for three Eagle payloads: cluster bomb with bomblets, 110mm rockets and the 500kg
 * bomb. They check stratagem data, flight speed, payload counts, damage, embedding and survival
 * across save and reload. Most tests create an EagleEntity through flight and advance it with
 * jump, which rewrites its saved StartedAt. Payload entities are collected by a Recorder
 * registered on the Forge event bus, which each such test unregisters in a finally block. Damage
 * tests place a projectile next to a 1000-health cow, call its hit handler with a built entity
 * result, and compare the health lost with the expected total.
 */
package com.example.sbwhelldiver.gametest

import com.atsuishio.superbwarfare.world.phys.EntityResult
import com.atsuishio.superbwarfare.world.phys.ExtendedEntityRayTraceResult
import com.example.sbwhelldiver.config.EagleConfig
import com.example.sbwhelldiver.config.StratagemCooldownConfig
import com.example.sbwhelldiver.entity.Eagle110mmRocketEntity
import com.example.sbwhelldiver.entity.Eagle500kgBombEntity
import com.example.sbwhelldiver.entity.EagleAttack
import com.example.sbwhelldiver.entity.EagleClusterBombEntity
import com.example.sbwhelldiver.entity.EagleClusterBombletEntity
import com.example.sbwhelldiver.entity.EagleEntity
import com.example.sbwhelldiver.entity.EagleFlight
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.stratagem.StratagemCategory
import com.example.sbwhelldiver.stratagem.StratagemCooldownState
import com.example.sbwhelldiver.stratagem.Stratagems

import java.util.UUID

import kotlin.jvm.JvmStatic
import kotlin.math.abs

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.gametest.framework.GameTest
import net.minecraft.gametest.framework.GameTestHelper
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.Vec3
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.entity.EntityJoinLevelEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.gametest.GameTestHolder
import net.minecraftforge.gametest.PrefixGameTestTemplate

@GameTestHolder("sbw_helldiver_eagle")
@PrefixGameTestTemplate(false)
object EaglePayloadGameTests {
    /**
     * Target point for every test: the centre of the block 30 above the structure origin, turned
     * into absolute level coordinates.
     */
    private fun anchor(h: GameTestHelper) =
        Vec3.m_82512_(h.m_177449_(BlockPos(0, 30, 0)))

    /**
     * Creates an Eagle aimed at anchor, heading along +Z with the given attack mode and null as
     * its last argument, then adds it to the level; the !! makes the test throw if creation
     * returns null.
     */
    private fun flight(h: GameTestHelper, mode: EagleAttack): EagleEntity =
        (ModEntities.EAGLE.get().m_20615_(h.m_177100_()))!!.also {
            it.configure(anchor(h), Vec3(0.0, 0.0, 1.0), mode, null)
            h.m_177100_().m_7967_(it)
        }

    // Rewinds the saved start time by t ticks, reloads and ticks once.
    private fun jump(h: GameTestHelper, e: EagleEntity, t: Int) {
        // Each call sets StartedAt to the current game time minus t, so ages do not add up:
        // jump(82) then jump(91) leaves the eagle at age 91, not 173.
        val tag = CompoundTag()
        e.m_20240_(tag)
        tag.m_128356_("StartedAt", h.m_177100_().m_46467_() - t)
        e.m_20258_(tag)
        // The single tick is what lets the eagle act at its new age, so payloads due by then are
        // released here.
        e.m_8119_()
    }

    @JvmStatic
    @GameTest(m_177042_ = 10, m_177043_ = "eagle_new_registry", m_177046_ = "eagle_test")
    fun newCardsCodesUsesAndSharedRearm(h: GameTestHelper) {
        // Expected input code for each new card; all three must also be RED, start with their
        // defaultUses and have a 143-tick cooldown.
        val codes = mapOf(
            EagleAttack.CLUSTER to listOf(0, 1, 2, 2, 1),
            EagleAttack.ROCKETS to listOf(0, 1, 0, 3),
            EagleAttack.HEAVY_BOMB to listOf(0, 1, 2, 2, 2),
        )
        for ((mode, code) in codes) {
            val d = Stratagems.get(mode.id)!!
            h.m_246336_(
                d.code == code && d.category == StratagemCategory.RED,
                "New card code/category: $mode"
            )
            h.m_246336_(
                StratagemCooldownConfig.maxUses(mode.id) == mode.defaultUses &&
                    StratagemCooldownConfig.ticks(mode.id) == 143,
                "New Eagle defaults: $mode"
            )
        }
        // One cooldown state holds all three modes, so rearm(100) must return true, refill every
        // entry to its defaultUses, and still report rearming at tick 101.
        val s = StratagemCooldownState()
        s.equip(codes.keys.map { it.id })
        h.m_246336_(
            s.rearm(100) && codes.keys.all { s.entry(it.id).remaining == it.defaultUses } &&
                s.rearming(101),
            "Shared rearm did not include all three new payloads"
        )
        h.m_177412_()
    }

    @JvmStatic
    @GameTest(m_177042_ = 10, m_177043_ = "eagle_new_ballistics", m_177046_ = "eagle_test")
    fun newPassesKeepSpeedDirectionAndFullReleaseWindow(h: GameTestHelper) {
        for (mode in arrayOf(EagleAttack.CLUSTER, EagleAttack.ROCKETS, EagleAttack.HEAVY_BOMB)) {
            // Speed is sampled along the whole pass from age 0 to end(mode) in 0.1 steps, with the
            // same start point and heading each time.
            var prev = EagleFlight.position(Vec3.f_82478_, Vec3(0.0, 0.0, 1.0), 0.0, mode)
            for (i in 1..(EagleFlight.end(mode) * 10)) {
                val age = i * 0.1
                val next = EagleFlight.position(Vec3.f_82478_, Vec3(0.0, 0.0, 1.0), age, mode)
                // Distance per 0.1 step divided by 0.005 is distance times 200, so a step of 1.5
                // blocks gives 300 and the 298 to 301 band allows steps of about 1.49 to 1.505.
                val speed = next.m_82554_(prev) / 0.005
                h.m_246336_(speed in 298.0..301.0, "Speed discontinuity: $mode at $age")
                prev = next
            }
            // The last payload (index count - 1) must be released before attackEnd, or the pullup
            // would cut off part of the salvo.
            h.m_246336_(
                mode.releaseAge(mode.count - 1) < EagleFlight.attackEnd(mode),
                "Early pullup truncates payload: $mode"
            )
        }
        h.m_177412_()
    }

    /**
     * Collects every cluster bomb, bomblet, 110mm rocket or 500kg bomb that joins a level while
     * registered, with no check of which eagle or level spawned it.
     */
    private class Recorder {
        val shots = mutableListOf<Entity>()

        @SubscribeEvent
        fun joined(e: EntityJoinLevelEvent) {
            if (e.entity is EagleClusterBombEntity || e.entity is EagleClusterBombletEntity ||
                e.entity is Eagle110mmRocketEntity || e.entity is Eagle500kgBombEntity
            ) {
                shots += e.entity
            }
        }
    }

    @JvmStatic
    @GameTest(m_177042_ = 20, m_177043_ = "eagle_new_cluster", m_177046_ = "eagle_test")
    fun eightMothersSplitInto64OnceAndTransferBeaconLifetime(h: GameTestHelper) {
        val record = Recorder()
        // Registered before the eagle is created so that no payload spawned by it is missed.
        MinecraftForge.EVENT_BUS.register(record)
        val e = flight(h, EagleAttack.CLUSTER)
        try {
            // At age callTicks + 15 all eight mother bombs are expected to be out, matching the
            // eagle's fired count.
            jump(h, e, EagleAttack.CLUSTER.callTicks + 15)
            val mothers = record.shots.filterIsInstance<EagleClusterBombEntity>()
            h.m_246336_(mothers.size == 8 && e.fired == 8, "Did not release eight mothers")
            // Six ticks is 0.3 s at 20 ticks per second, still short of the 0.35 s split, so no
            // bomblet may exist yet.
            mothers.forEach { m -> repeat(6) { m.m_8119_() } }
            h.m_246336_(
                record.shots.none { it is EagleClusterBombletEntity },
                "Cluster separated before 0.35s"
            )
            // Each mother is saved and reloaded before its seventh tick (0.35 s), so the split
            // must use the fuse state restored from the tag.
            for (m in mothers) {
                val t = CompoundTag()
                m.m_20240_(t)
                m.m_20258_(t)
                m.m_8119_()
            }
            val children = record.shots.filterIsInstance<EagleClusterBombletEntity>()
            // 8 mothers times 8 bomblets gives 64, and each mother must be removed once it has
            // split.
            h.m_246336_(
                children.size == 64 && mothers.all { it.m_213877_() },
                "Expected 8 x 8 bomblets, got ${children.size}"
            )
            // With every mother gone the strike must stay open, because the live bomblets now keep
            // the eagle's beacon running.
            e.m_8119_()
            h.m_246336_(!e.strikeComplete, "Mother removal ended strike while bomblets were airborne")
            children.dropLast(1).forEach { it.m_146870_() }
            e.m_8119_()
            h.m_246336_(!e.strikeComplete, "Lost final child")
            // Reloading the eagle while one bomblet is still alive must keep tracking that last
            // child.
            val saved = CompoundTag()
            e.m_20240_(saved)
            e.m_20258_(saved)
            e.m_8119_()
            h.m_246336_(!e.strikeComplete, "Reload forgot final child")
            children.last().m_146870_()
            e.m_8119_()
            h.m_246336_(e.strikeComplete, "Strike did not complete after final child")
            // 8 mothers plus 64 bomblets is 72 recorded entities; any more means a reload split a
            // mother again.
            h.m_246336_(record.shots.size == 72, "Reload duplicated children")
        } finally {
            record.shots.forEach { it.m_146870_() }
            e.m_146870_()
            MinecraftForge.EVENT_BUS.unregister(record)
        }
        h.m_177412_()
    }

    @JvmStatic
    @GameTest(m_177042_ = 10, m_177043_ = "eagle_new_cluster_config", m_177046_ = "eagle_test")
    fun clusterSplitDelayIsConfigurableAndSnapshotted(h: GameTestHelper) {
        // The live config value is stored here and put back in finally, so the next tests run with
        // the original split time.
        val old = EagleConfig.clusterSplitSeconds.get()
        val record = Recorder()
        MinecraftForge.EVENT_BUS.register(record)
        try {
            EagleConfig.clusterSplitSeconds.set(0.5)
            val m = ModEntities.EAGLE_CLUSTER_BOMB.get().m_20615_(h.m_177100_())!!
            m.m_146884_(anchor(h).m_82520_(0.0, 80.0, 0.0))
            // The fuse is read when configureSplit runs, while the setting is 0.5 s (10 ticks);
            // the lower 0.35 s set afterwards must not apply to this bomb.
            m.configureSplit(UUID.randomUUID(), anchor(h), Vec3(0.0, 0.0, 1.0))
            h.m_177100_().m_7967_(m)
            EagleConfig.clusterSplitSeconds.set(0.35)
            // Nine ticks stay under the 10-tick fuse, and the tenth tick below must release
            // exactly eight bomblets.
            repeat(9) { m.m_8119_() }
            h.m_246336_(
                record.shots.none { it is EagleClusterBombletEntity },
                "Live config changed already-flying fuse"
            )
            m.m_8119_()
            val count = record.shots.count { it is EagleClusterBombletEntity }
            h.m_246336_(count == 8, "Configured 0.5s fuse ignored")
        } finally {
            EagleConfig.clusterSplitSeconds.set(old)
            record.shots.forEach { it.m_146870_() }
            MinecraftForge.EVENT_BUS.unregister(record)
        }
        h.m_177412_()
    }

    @JvmStatic
    @GameTest(m_177042_ = 10, m_177043_ = "eagle_new_rockets", m_177046_ = "eagle_test")
    fun rocketsChooseMaximumHealthAndFireThreePairs(h: GameTestHelper) {
        val e = flight(h, EagleAttack.ROCKETS)
        // Rocket candidates are placed relative to the eagle's own target point.
        val at = e.target
        // nearest is at 2 blocks. strongest, at 12 blocks, has maximum health 500 but is cut to 1 health.
        // out has maximum health 1000 but sits at 21 blocks, beyond the 20 block search. Only
        // "highest maximum health within range" picks strongest.
        val nearest = EntityType.f_20501_.m_20615_(h.m_177100_())!!.apply {
            m_146884_(at.m_82520_(2.0, 0.0, 0.0))
            m_21557_(true)
            h.m_177100_().m_7967_(this)
        }
        val strongest = EntityType.f_20501_.m_20615_(h.m_177100_())!!.apply {
            m_146884_(at.m_82520_(12.0, 0.0, 0.0))
            m_21557_(true)
            m_21051_(Attributes.f_22276_)!!.m_22100_(500.0)
            m_21153_(1f)
            h.m_177100_().m_7967_(this)
        }
        val out = EntityType.f_20501_.m_20615_(h.m_177100_())!!.apply {
            m_146884_(at.m_82520_(21.0, 0.0, 0.0))
            m_21051_(Attributes.f_22276_)!!.m_22100_(1000.0)
            m_21557_(true)
            h.m_177100_().m_7967_(this)
        }
        val record = Recorder()
        MinecraftForge.EVENT_BUS.register(record)
        try {
            // The target is chosen before any rocket is fired, so this checks selection by itself.
            h.m_246336_(
                e.rocketTarget() === strongest,
                "Rocket chose current health/closest target rather than highest maximum health in20m"
            )
            // Age 82 gives the first pair. Age 91 still has only 2 shots, and the second pair
            // comes at 92, ten ticks (0.5 s) later.
            jump(h, e, 82)
            h.m_246336_(record.shots.size == 2, "First pair")
            jump(h, e, 91)
            h.m_246336_(record.shots.size == 2, "Fired second pair before0.5s")
            // Removing the chosen target forces rocketTarget to search again before the next pair.
            strongest.m_146870_()
            // With strongest gone, out is still out of range, so the choice falls back to nearest.
            h.m_246336_(e.rocketTarget() === nearest, "Did not reacquire after target died")
            jump(h, e, 92)
            h.m_246336_(record.shots.size == 4, "Second pair")
            jump(h, e, 102)
            // The third pair arrives at 102, giving 6 rockets and fired == 6.
            h.m_246336_(record.shots.size == 6 && e.fired == 6, "Third pair")
            // jump itself saves and reloads, so a later age of 122 must fire nothing more.
            jump(h, e, 122)
            h.m_246336_(record.shots.size == 6, "Duplicated rockets after save/load")
        } finally {
            record.shots.forEach { it.m_146870_() }
            e.m_146870_(); nearest.m_146870_(); strongest.m_146870_(); out.m_146870_()
            MinecraftForge.EVENT_BUS.unregister(record)
        }
        h.m_177412_()
    }

    /**
     * Wraps a hit on entity e at point at; the two false flags are passed through unchanged.
     */
    private fun collision(e: Entity, at: Vec3) = ExtendedEntityRayTraceResult(
        EntityResult(e, at, false, false)
    )

    /**
     * Test target with AI off and both maximum and current health at 1000, so damage taken is read
     * as 1000 minus current health.
     */
    private fun cow(h: GameTestHelper, at: Vec3) =
        (EntityType.f_20557_.m_20615_(h.m_177100_()))!!.also {
            it.m_146884_(at); it.m_146922_(0f); it.m_20242_(true); it.f_19794_ = true
            it.m_21557_(true)
            it.m_21051_(Attributes.f_22276_)!!.m_22100_(1000.0)
            it.m_21153_(1000f); h.m_177100_().m_7967_(it)
        }

    @JvmStatic
    @GameTest(m_177042_ = 10, m_177043_ = "eagle_new_damage", m_177046_ = "eagle_test")
    fun newActualImpactsUseSeparateDirectAndBlastDamage(h: GameTestHelper) {
        // Expected total of direct plus blast damage for each kind, matched by index: 300 for the
        // cluster bomb, 63 for a bomblet and 150 for a rocket.
        val kinds = listOf(
            ModEntities.EAGLE_CLUSTER_BOMB.get(),
            ModEntities.EAGLE_CLUSTER_BOMBLET.get(),
            ModEntities.EAGLE_110MM_ROCKET.get()
        )
        val damage = listOf(300.0f, 63.0f, 150.0f)
        for ((i, type) in kinds.withIndex()) {
            // Each kind gets its own spot, 20 blocks further along X than the last.
            val at = anchor(h).m_82520_(i * 20.0, 0.0, 0.0)
            val target = cow(h, at)
            val shot = type.m_20615_(h.m_177100_())!!.apply {
                m_146884_(at.m_82520_(-3.0, 0.5, 0.0))
                m_6686_(1.0, 0.0, 0.0, 6.0f, 0.0f)
                h.m_177100_().m_7967_(this)
            }
            shot.f_19797_ = 1
            // The hit handler is called directly with a point 0.5 above the target's feet, so the
            // damage does not depend on the projectile's real flight.
            shot.m_5790_(collision(target, at.m_82520_(0.0, 0.5, 0.0)))
            h.m_246336_(
                abs(1000f - target.m_21223_() - damage[i]) < 0.01,
                "Actual direct+blast mismatch: index=$i, damage=${1000f - target.m_21223_()}"
            )
            shot.m_146870_(); target.m_146870_()
        }
        h.m_177412_()
    }

    @JvmStatic
    @GameTest(m_177042_ = 30, m_177043_ = "eagle_new_heavy", m_177046_ = "eagle_test")
    fun heavyBombEmbedsInSurvivorFollowsAndDetonatesAfterSavedFuse(h: GameTestHelper) {
        val at = anchor(h)
        val target = cow(h, at)
        val bomb = (ModEntities.EAGLE_500KG_BOMB.get().m_20615_(h.m_177100_()))!!
            .apply {
                m_146884_(at.m_82520_(-3.0, 0.5, 0.0))
                m_6686_(1.0, 0.0, 0.0, 6.0f, 0.0f)
                h.m_177100_().m_7967_(this)
            }
        bomb.f_19797_ = 1
        bomb.m_5790_(collision(target, at.m_82520_(0.0, 0.5, 0.0)))
        // Of the 500kg bomb's damage only 320 is direct (1000 - 320 = 680); the bomb must then
        // embed and stay in the level.
        h.m_246336_(
            target.m_21223_() == 680f && bomb.embedded && !bomb.m_213877_(),
            "500kg must apply only320 direct then embed"
        )
        // After the host moves, one bomb tick must put the bomb exactly 0.5 above the host's new
        // position.
        target.m_146884_(at.m_82520_(4.0, 0.0, 2.0)); bomb.m_8119_()
        h.m_246336_(bomb.m_20182_().m_82554_(target.m_20182_().m_82520_(0.0, 0.5, 0.0)) < 1e-6,
            "Embedded bomb did not follow survivor")
        // After the host turns to yaw 90, the bomb's stored facing is expected to be +Z.
        target.m_146922_(90f); bomb.m_8119_()
        h.m_246336_(
            bomb.embeddedDirection.m_82554_(Vec3(0.0, 0.0, 1.0)) < 1e-5,
            "Embedded facing failed to rotate with host"
        )
        // The rotated facing must survive a save and reload of the bomb.
        val tag = CompoundTag(); bomb.m_20240_(tag); bomb.m_20258_(tag)
        h.m_246336_(
            bomb.embeddedDirection.m_82554_(Vec3(0.0, 0.0, 1.0)) < 1e-5,
            "Saved embedded facing was lost"
        )
        // Hitting the same host again while embedded must add no direct damage.
        bomb.m_5790_(collision(target, target.m_20182_().m_82520_(0.0, 0.5, 0.0)))
        h.m_246336_(target.m_21223_() == 680f, "Embedded bomb repeated direct damage")
        // At 10 ticks after the hit the restored fuse must not have fired yet.
        h.m_177306_(10) {
            h.m_246336_(
                !bomb.m_213877_() && target.m_21223_() == 680f,
                "500kg fuse exploded early after restore: removed=${bomb.m_213877_()}, health=${target.m_21223_()}"
            )
        }
        // By 17 ticks the blast must have gone off, dealing exactly 240 more: 680 - 240 = 440.
        h.m_177306_(17) {
            bomb.m_8119_()
            h.m_246336_(
                bomb.m_213877_() && abs(target.m_21223_() - 440f) < 0.01,
                "Expected exactly240 delayed blast: health=${target.m_21223_()}"
            )
            target.m_146870_(); h.m_177412_()
        }
    }

    @JvmStatic
    @GameTest(m_177042_ = 30, m_177043_ = "eagle_new_ground_heavy", m_177046_ = "eagle_test")
    fun heavyBombSticksInGroundAndBeaconWaitsForDetonation(h: GameTestHelper) {
        val e = flight(h, EagleAttack.HEAVY_BOMB)
        val record = Recorder()
        MinecraftForge.EVENT_BUS.register(record)
        try {
            // The recorder is registered only around this jump, so single() below fails unless age
            // 82 releases exactly one bomb.
            jump(h, e, 82)
        } finally {
            MinecraftForge.EVENT_BUS.unregister(record)
        }
        val bomb = record.shots.single() as Eagle500kgBombEntity
        val at = anchor(h)
        // The ground hit is delivered by calling afterHitBlock directly on the top face of the
        // anchor block.
        bomb.afterHitBlock(BlockHitResult(at, Direction.UP, BlockPos.m_274446_(at), false))
        // The bomb is reloaded before the eagle ticks, so the eagle must still find the bomb's
        // live fuse afterwards.
        val tag = CompoundTag(); bomb.m_20240_(tag); bomb.m_20258_(tag)
        e.m_8119_()
        h.m_246336_(
            bomb.embedded && bomb.m_20182_().m_82554_(at) < 1e-6 && !e.strikeComplete,
            "Ground embed/fuse tracking failed"
        )
        // Seventeen ticks later the bomb has exploded, and only then may the eagle report the
        // strike complete.
        h.m_177306_(17) {
            bomb.m_8119_(); e.m_8119_()
            h.m_246336_(e.strikeComplete, "Heavy strike ended before or failed to observe explosion")
            e.m_146870_(); bomb.m_146870_()
            h.m_177412_()
        }
    }

    @JvmStatic
    @GameTest(m_177042_ = 10, m_177043_ = "eagle_heavy_lethal", m_177046_ = "eagle_test")
    fun lethalDirectHitLeavesBombAtImpactInsteadOfFollowingCorpse(h: GameTestHelper) {
        val at = anchor(h)
        // Health of 100 is below the 320 direct damage, so the hit is lethal.
        val target = cow(h, at).apply { m_21153_(100f) }
        val bomb = (ModEntities.EAGLE_500KG_BOMB.get().m_20615_(h.m_177100_()))!!
            .apply {
                m_146884_(at.m_82520_(-3.0, 0.5, 0.0))
                m_6686_(1.0, 0.0, 0.0, 6.0f, 0.0f)
            }
        bomb.f_19797_ = 1
        bomb.m_5790_(collision(target, at.m_82520_(0.0, 0.5, 0.0)))
        val impact = bomb.m_20182_()
        h.m_246336_(
            !target.m_6084_() && bomb.embedded && !bomb.m_213877_(),
            "Lethal direct hit did not leave an armed bomb"
        )
        // Moving the dead target 10 blocks away shows whether the bomb still follows it: it must
        // stay at the impact point and save no AttachedTo key.
        target.m_146884_(at.m_82520_(10.0, 0.0, 0.0))
        bomb.m_8119_()
        val tag = CompoundTag(); bomb.m_20240_(tag)
        h.m_246336_(
            bomb.m_20182_() == impact && !tag.m_128403_("AttachedTo"),
            "Bomb attached to a dead creature"
        )
        bomb.m_146870_(); target.m_146870_()
        h.m_177412_()
    }

    @JvmStatic
    @GameTest(m_177042_ = 10, m_177043_ = "eagle_heavy_native_impact", m_177046_ = "eagle_test")
    fun heavyBombStopsAtFirstRealBlockHitWithoutAnExtraMovementStep(h: GameTestHelper) {
        val at = BlockPos.m_274446_(anchor(h))
        // A solid block is placed at the anchor and the five blocks above it are cleared, so the
        // first real block in the path is the anchor block.
        h.m_177100_().m_46597_(at, Blocks.f_50069_.m_49966_())
        for (dy in 1..5) h.m_177100_().m_46597_(at.m_6630_(dy), Blocks.f_50016_.m_49966_())
        val bomb = (ModEntities.EAGLE_500KG_BOMB.get().m_20615_(h.m_177100_()))!!.apply {
            // The bomb starts 2.5 above the block's bottom and moves 4 blocks down per tick, so
            // one unchecked step would pass through the block.
            m_146884_(Vec3.m_82512_(at).m_82520_(0.0, 2.0, 0.0))
            m_6686_(0.0, -1.0, 0.0, 4.0f, 0.0f)
        }
        bomb.f_19797_ = 1
        h.m_177100_().m_7967_(bomb)
        // After one tick the bomb must stop at the block's top face (block y + 1) with zero
        // velocity.
        bomb.m_8119_()
        h.m_246336_(
            bomb.embedded && !bomb.m_213877_() && abs(bomb.m_20186_() - (at.m_123342_() + 1.0)) < 0.01 &&
                bomb.m_20184_() == Vec3.f_82478_,
            "Real block collision did not stop on the surface: ${bomb.m_20182_()}"
        )
        // The facing stored at impact must stay straight down, the direction it was moving.
        h.m_246336_(
            bomb.embeddedDirection.m_82554_(Vec3(0.0, -1.0, 0.0)) < 1e-5,
            "Embedded direction changed on impact"
        )
        bomb.m_146870_(); h.m_177412_()
    }
}
