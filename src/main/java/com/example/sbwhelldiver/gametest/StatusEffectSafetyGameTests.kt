/*
 * Game tests for the confusion and panic status effects and for the 500kg bomb's sound cues. Each
 * test spawns its fixtures with the spawn helper near one shared origin. It drives
 * StatusEffectEvents.tick and the installed ConfusedGoal by hand, then checks the outcome. Spawned
 * entities, projectiles and the sound listener are removed in finally blocks, so a failing check
 * still cleans up before the exception leaves the test.
 */
package com.example.sbwhelldiver.gametest

import com.example.sbwhelldiver.effect.StatusEffectEvents
import com.example.sbwhelldiver.init.ModEffects
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.init.ModSounds
import com.google.gson.JsonParser
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.gametest.framework.GameTest
import net.minecraft.gametest.framework.GameTestHelper
import net.minecraft.nbt.CompoundTag
import net.minecraft.sounds.SoundSource
import net.minecraft.world.effect.MobEffect
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.entity.projectile.Snowball
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.Vec3
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.PlayLevelSoundEvent
import net.minecraftforge.event.entity.living.LivingEvent
import net.minecraftforge.gametest.GameTestHolder
import net.minecraftforge.gametest.PrefixGameTestTemplate
import java.util.function.Consumer

@GameTestHolder("sbw_helldiver_status")
@PrefixGameTestTemplate(false)
object StatusEffectSafetyGameTests {
    /**
     * Every test places its fixtures relative to the structure-relative block (15, 200, 15),
     * converted through the helper into a world Vec3.
     */
    private fun origin(h: GameTestHelper): Vec3 =
        Vec3.m_82512_(h.m_177449_(BlockPos(15, 200, 15)))

    /**
     * The !! throws if the type cannot create an entity. The two boolean setters run before the
     * mob is positioned and added to the level.
     */
    private fun <T : Mob> spawn(h: GameTestHelper, type: EntityType<T>, at: Vec3): T =
        type.m_20615_(h.m_177100_())!!.also {
            it.m_21557_(true)
            it.m_20242_(true)
            it.m_146884_(at)
            h.m_177100_().m_7967_(it)
        }

    /**
     * One event tick lets StatusEffectEvents install the goal for the current effect. The goal is
     * matched by class simple name, and single() throws when there are zero or several matches, so
     * a duplicate install also fails the test.
     */
    private fun attackOnce(mob: Mob) {
        StatusEffectEvents.tick(LivingEvent.LivingTickEvent(mob))
        val goal = mob.f_21345_.m_148105_()
            .single { it.m_26015_().javaClass.simpleName == "ConfusedGoal" }.m_26015_()
        check(goal.m_8036_()) { "Confused goal was not usable" }
        // f_19797_ is set to 20 right before the goal's single tick call.
        mob.f_19797_ = 20
        goal.m_8037_()
    }

    /**
     * Passive mobs have no attack-damage attribute. Under confusion or panic they must leave the
     * victim at full health, keep no target, gain no such attribute, and lose the goal once the
     * effect is removed.
     */
    @JvmStatic
    @GameTest(m_177042_ = 10, m_177046_ = "sentry_test")
    fun passiveMobsWithoutAttackDamageSurviveConfusionAndPanic(h: GameTestHelper) {
        val entities = mutableListOf<Mob>()
        try {
            // Each fixture pair is offset 30 blocks on x by its index. For example, index 0 sits
            // at the origin and index 1 at origin + (30, 0, 0), so the two pairs stay apart.
            for ((i, type) in listOf(EntityType.f_20492_, EntityType.f_20557_).withIndex()) {
                val at = origin(h).m_82520_(i * 30.0, 0.0, 0.0)
                val passive = spawn(h, type, at)
                entities.add(passive)
                val victim = spawn(h, EntityType.f_20557_, at.m_82520_(1.0, 0.0, 0.0))
                entities.add(victim)
                h.m_246336_(passive.m_21051_(Attributes.f_22281_) == null, "Fixture already has attack damage")
                // Both effects run one after the other on the same passive mob. Each effect is
                // removed and ticked away before the next is applied, so the second pass starts
                // with no ConfusedGoal installed.
                for (effect in listOf<MobEffect>(ModEffects.CONFUSION.get(), ModEffects.PANIC.get())) {
                    passive.m_7292_(MobEffectInstance(effect, 100))
                    attackOnce(passive)
                    h.m_246336_(victim.m_21223_() == victim.m_21233_() && passive.m_5448_() == null,
                        "Passive confusion dealt unsupported melee damage")
                    h.m_246336_(passive.m_21051_(Attributes.f_22281_) == null,
                        "Confusion invented an attack attribute")
                    passive.m_21195_(effect)
                    // A tick after removal is what lets StatusEffectEvents take the goal off; the
                    // check below relies on it.
                    StatusEffectEvents.tick(LivingEvent.LivingTickEvent(passive))
                    h.m_246336_(passive.f_21345_.m_148105_().none {
                        it.m_26015_().javaClass.simpleName == "ConfusedGoal"
                    }, "Expired confusion left its goal installed")
                }
            }
        } finally {
            entities.forEach(Mob::m_146870_)
        }
        h.m_177412_()
    }

    /**
     * This is the counterpart to the passive test: a mob with melee damage must still hurt the
     * victim while confused, and it ends with no target.
     */
    @JvmStatic
    @GameTest(m_177042_ = 10, m_177046_ = "sentry_test")
    fun confusedMeleeStillAttacks(h: GameTestHelper) {
        val mob = spawn(h, EntityType.f_20501_, origin(h))
        val victim = spawn(h, EntityType.f_20557_, origin(h).m_82520_(1.0, 0.0, 0.0))
        try {
            mob.m_7292_(MobEffectInstance(ModEffects.CONFUSION.get(), 100))
            attackOnce(mob)
            h.m_246336_(victim.m_21223_() < victim.m_21233_() && mob.m_5448_() == null,
                "Attack guard disabled valid confused melee")
        } finally {
            mob.m_146870_(); victim.m_146870_()
        }
        h.m_177412_()
    }

    @JvmStatic
    @GameTest(m_177042_ = 10, m_177046_ = "sentry_test")
    fun confusedRangedMobWithoutAttackDamageStillFires(h: GameTestHelper) {
        val at = origin(h)
        val mob = spawn(h, EntityType.f_20528_, at)   // snow golem: ranged projectile, no melee damage
        val victim = spawn(h, EntityType.f_20557_, at.m_82520_(1.0, 0.0, 0.0))
        try {
            h.m_246336_(mob.m_21051_(Attributes.f_22281_) == null, "Snow golem fixture has melee damage")
            mob.m_7292_(MobEffectInstance(ModEffects.CONFUSION.get(), 100))
            attackOnce(mob)
            // Snowballs are found in the mob's bounding box grown by 4 and filtered by owner.
            // Exactly one must exist, and it must carry the HelldiverConfusedAttack flag in its
            // persistent data.
            val shots = h.m_177100_().m_6443_(
                Snowball::class.java,
                mob.m_20191_().m_82400_(4.0)
            ) { it.m_19749_() == mob }
            h.m_246336_(shots.size == 1 &&
                shots.single().persistentData.m_128471_("HelldiverConfusedAttack"),
                "Attribute guard disabled legitimate confused ranged attack")
        } finally {
            // The same query runs again here so a shot fired before a failing check is still
            // removed.
            h.m_177100_().m_6443_(Snowball::class.java, mob.m_20191_().m_82400_(4.0)) {
                it.m_19749_() == mob
            }.forEach(Snowball::m_146870_)
            mob.m_146870_(); victim.m_146870_()
        }
        h.m_177412_()
    }

    @JvmStatic
    @GameTest(m_177042_ = 10, m_177046_ = "sentry_test")
    fun heavyBombCuesUseLongRangeWithoutReloadDuplicates(h: GameTestHelper) {
        val bomb = ModEntities.EAGLE_500KG_BOMB.get().m_20615_(h.m_177100_())!!
        val at = origin(h)
        bomb.m_146884_(at)
        val seen = mutableMapOf<String, Int>()
        val ids = listOf("sfx_eagle_500kg_impact", "sfx_eagle_500kg_fuse")
        // The listener counts only cues in this test's level whose squared distance to the bomb
        // position is below 1e-4. It maps each cue to one of the two ids by comparing registered
        // sound events, and checks the PLAYERS source and a range of 128 at volume 1.
        val listener = Consumer<PlayLevelSoundEvent.AtPosition> { event ->
            if (event.level != h.m_177100_() || event.position.m_82557_(at) >= 1.0e-4) return@Consumer
            val id = ids.firstOrNull {
                ModSounds.EVENTS.getValue(it).get() == event.sound?.m_203334_()
            } ?: return@Consumer
            seen[id] = (seen[id] ?: 0) + 1
            h.m_246336_(event.source == SoundSource.PLAYERS &&
                event.sound!!.m_203334_().m_215668_(1f) == 128f,
                "500kg cue still broadcasts only to nearby players: $id")
        }
        MinecraftForge.EVENT_BUS.addListener(listener)
        try {
            // The block hit triggers the impact cue.
            bomb.afterHitBlock(BlockHitResult(at, Direction.UP, BlockPos.m_274446_(at), false))
            val tag = CompoundTag()
            bomb.m_20240_(tag)
            // Rewriting ClickAt to now and DetonateAt to 100 ticks later, then loading the tag,
            // puts the bomb into its fused state; the two ticks let the fuse cue play.
            tag.m_128356_("ClickAt", h.m_177100_().m_46467_())
            tag.m_128356_("DetonateAt", h.m_177100_().m_46467_() + 100)
            bomb.m_20258_(tag)
            bomb.m_8119_(); bomb.m_8119_()
            // Save and reload after the cues have played; neither cue may play again.
            bomb.m_20240_(tag)
            bomb.m_20258_(tag)
            bomb.m_8119_()
            // For example, a map of {impact=1, fuse=1} passes, while a replay after the second
            // load would give 2 and fail.
            h.m_246336_(ids.all { seen[it] == 1 }, "Impact/fuse cue was lost or replayed after loading: $seen")
            // The !! fails the test if sounds.json is missing. Every entry's attenuation_distance
            // must equal the 128 range checked on the server side.
            val json = StatusEffectSafetyGameTests::class.java
                .getResourceAsStream("/assets/sbw_helldiver/sounds.json")!!
                .bufferedReader().use { JsonParser.parseReader(it).asJsonObject }
            for (id in ids) {
                val sounds = json.getAsJsonObject(id).getAsJsonArray("sounds")
                h.m_246336_(sounds.all { it.asJsonObject.get("attenuation_distance").asInt == 128 },
                    "Client falloff disagrees with server broadcast: $id")
            }
        } finally {
            MinecraftForge.EVENT_BUS.unregister(listener)
            bomb.m_146870_()
        }
        h.m_177412_()
    }
}
