/*
 * Configures a cluster bomblet as a sentry cannon shell with light impact damage, a heavy
 * six-block explosion, small blast particles and no crushing.
 */
package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity
import com.atsuishio.superbwarfare.tools.ParticleTool
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

class EagleClusterBombletEntity(
    type: EntityType<out SmallCannonShellEntity>,
    level: Level
) : SentryCannonShellEntity(type, level) {
    init {
        damage = 3f
        explosionDamage = 60f
        explosionRadius = 6f
        // Uses the same gravity that EagleFlight.bombVelocity assumes when it aims a release to
        // land after BOMB_FLIGHT ticks.
        customGravity = EagleFlight.BOMB_GRAVITY.toFloat()
    }

    override fun getInnerBlastRadius() = 3.0
    override fun getExplosionParticleType() = ParticleTool.ParticleType.SMALL

    // Bomblets are never crushed.
    override fun crushProjectile(velocity: Vec3) {}
}
