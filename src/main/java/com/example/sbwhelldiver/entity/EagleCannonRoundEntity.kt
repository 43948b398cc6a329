package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level

/** Strafing-run cannon round. EagleEntity clears the blast on three rounds of every four. */
class EagleCannonRoundEntity(type: EntityType<out SmallCannonShellEntity>, level: Level) : SentryCannonShellEntity(type, level) {
    init {
        damage = 40f
        explosionDamage = 30f
        explosionRadius = 3f
        // Rounds are aimed along a straight line of fire, so they must not drop.
        setCustomGravity(0f)
    }
}
