/*
 * Creates an 8-tick orange burst particle of size 0.35, with a gravity argument of zero.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.particle.ParticleProvider
import net.minecraft.client.particle.SpriteSet
import net.minecraft.core.particles.SimpleParticleType

/** A short burst from a braking pod's nozzle. */
class HellpodJetParticle(level: ClientLevel, x: Double, y: Double, z: Double, xd: Double, yd: Double, zd: Double, sprites: SpriteSet) :
    SheetParticle(level, x, y, z, xd, yd, zd, sprites, 8, 0.35f, 0f, 0xFFB050, true) {
    /**
     * Holds the sprite set given at registration and passes it to every particle it creates.
     */
    class Provider(private val sprites: SpriteSet) : ParticleProvider<SimpleParticleType> {
        override fun m_6966_(t: SimpleParticleType, l: ClientLevel, x: Double, y: Double, z: Double, xd: Double, yd: Double, zd: Double) =
            HellpodJetParticle(l, x, y, z, xd, yd, zd, sprites)
    }
}
