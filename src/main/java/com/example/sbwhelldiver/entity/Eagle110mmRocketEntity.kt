package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

class Eagle110mmRocketEntity(type: EntityType<out SmallCannonShellEntity>, level: Level) : SentryCannonShellEntity(type, level) {
    init {
        // 100 direct plus 50 blast gives 150 at the impact point.
        damage = 100f
        explosionDamage = 50f
        explosionRadius = 5f
        // EagleEntity.fireRocket raises its aim for exactly this drop per tick.
        setCustomGravity(0.084f)
    }

    override fun getInnerBlastRadius() = 1.5

    override fun crushProjectile(velocity: Vec3) = Unit
}
