/*
 * On every living tick, a mob under confusion or panic gets one ConfusedGoal at priority 0, which
 * is removed once both effects are gone. Once per 20 ticks the goal attacks the nearest living
 * entity within 1.5 blocks. It uses melee if the mob has an attack damage attribute, or else a
 * ranged attack, and then flags the projectiles that attack created.
 */
package com.example.sbwhelldiver.effect

import com.example.sbwhelldiver.init.ModEffects
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.entity.ai.goal.Goal
import net.minecraft.world.entity.monster.RangedAttackMob
import net.minecraft.world.entity.projectile.Projectile
import net.minecraftforge.event.entity.living.LivingEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod

/** Confusion and panic make a mob lash out at whatever stands beside it, through ConfusedGoal. */
@Mod.EventBusSubscriber(modid = "sbw_helldiver")
object StatusEffectEvents {
    fun affected(mob: Mob) = mob.hasEffect(ModEffects.CONFUSION.get()) || mob.hasEffect(ModEffects.PANIC.get())

    @SubscribeEvent
    fun tick(event: LivingEvent.LivingTickEvent) {
        val mob = event.entity as? Mob ?: return
        // The goal already in the selector is found by its type, so each mob gets at most one
        // ConfusedGoal.
        val installed = mob.goalSelector.availableGoals.firstOrNull { it.goal is ConfusedGoal }?.goal
        if (affected(mob)) {
            // Priority 0 ranks it ahead of the mob's other goals.
            if (installed == null) mob.goalSelector.addGoal(0, ConfusedGoal(mob))
        } else if (installed != null) mob.goalSelector.removeGoal(installed)
    }
}

/** Never sets a target or adds an attribute: it only uses the attacks the mob already has. */
class ConfusedGoal(private val mob: Mob) : Goal() {
    override fun canUse() = StatusEffectEvents.affected(mob)
    override fun requiresUpdateEveryTick() = true

    override fun tick() {
        // Acts only when tickCount is a multiple of 20.
        if (mob.tickCount % 20 != 0) return
        // Picks the nearest other living entity within 1.5 blocks of the box; if there is none,
        // there is no attack this time.
        val victim = mob.level().getEntitiesOfClass(LivingEntity::class.java, mob.boundingBox.inflate(1.5)) {
            it !== mob && it.isAlive
        }.minByOrNull { it.distanceToSqr(mob) } ?: return
        // Mobs with neither an attack damage attribute nor a ranged attack do nothing.
        if (mob.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
            mob.doHurtTarget(victim)
        } else if (mob is RangedAttackMob) {
            val area = mob.boundingBox.inflate(8.0)
            // The mob's own projectiles are compared before and after the shot, so only new ones
            // get the flag; projectiles outside the 8-block box are missed.
            val before = mob.level().getEntitiesOfClass(Projectile::class.java, area) { it.owner === mob }.toSet()
            mob.performRangedAttack(victim, 1f)
            mob.level().getEntitiesOfClass(Projectile::class.java, area) { it.owner === mob && it !in before }
                .forEach { it.persistentData.putBoolean("HelldiverConfusedAttack", true) }
        }
    }
}
