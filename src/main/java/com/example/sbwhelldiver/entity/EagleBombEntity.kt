package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

// Airstrike bomb: six fall 12 blocks apart along the run.
class EagleBombEntity(type: EntityType<out SmallCannonShellEntity>, level: Level) : SentryCannonShellEntity(type, level) {
    init {
        damage = 150f
        explosionDamage = 150f
        explosionRadius = 8f
        // Must equal the gravity EagleFlight.bombVelocity assumes.
        customGravity = EagleFlight.BOMB_GRAVITY.toFloat()
    }

    override fun getInnerBlastRadius() = 3.0

    override fun crushProjectile(velocity: Vec3) = Unit
}
