/*
 * Creates casing particles; each registered Provider fixes one Kind, and the Kind sets the
 * particle's size and colour.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.particle.ParticleProvider
import net.minecraft.client.particle.SpriteSet
import net.minecraft.core.particles.SimpleParticleType

/** A spent brass casing: falls under full gravity and lies on the ground until its 40 ticks end. */
class CasingParticle(level: ClientLevel, x: Double, y: Double, z: Double, xd: Double, yd: Double, zd: Double, sprites: SpriteSet, kind: Kind) :
    SheetParticle(level, x, y, z, xd, yd, zd, sprites, 40, kind.size, 1f, kind.rgb, false) {
    /**
     * The two gun kinds share a brass colour and differ only in size; CANNON is more than twice
     * the machine-gun size and darker.
     */
    enum class Kind(val size: Float, val rgb: Int) { MACHINE_GUN(0.05f, 0xC8A24A), GATLING(0.04f, 0xC8A24A), CANNON(0.12f, 0x9C7A3C) }

    /**
     * The particle type carries no data, so the kind comes only from the provider it was
     * registered with.
     */
    class Provider(private val sprites: SpriteSet, private val kind: Kind) : ParticleProvider<SimpleParticleType> {
        override fun m_6966_(t: SimpleParticleType, l: ClientLevel, x: Double, y: Double, z: Double, xd: Double, yd: Double, zd: Double) =
            CasingParticle(l, x, y, z, xd, yd, zd, sprites, kind)
    }
}
