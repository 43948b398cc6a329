/*
 * Creates mortar-field mist particles that live 60 ticks; the negative gravity argument makes them
 * drift upward.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.particle.ParticleProvider
import net.minecraft.client.particle.SpriteSet
import net.minecraft.core.particles.SimpleParticleType

/** Slowly rising mist of a mortar field: green gas or blue EMS. */
class FieldMistParticle(level: ClientLevel, x: Double, y: Double, z: Double, xd: Double, yd: Double, zd: Double, sprites: SpriteSet, ems: Boolean) :
    SheetParticle(level, x, y, z, xd, yd, zd, sprites, 60, 0.8f, -0.005f, if (ems) 0x7FB8FF else 0x9CC27A, true) {

    /**
     * Registered once per colour: ems picks the blue tint, the same one MortarFieldRenderer uses
     * for the EMS volume.
     */
    class Provider(private val sprites: SpriteSet, private val ems: Boolean) : ParticleProvider<SimpleParticleType> {
        override fun m_6966_(t: SimpleParticleType, l: ClientLevel, x: Double, y: Double, z: Double, xd: Double, yd: Double, zd: Double) =
            FieldMistParticle(l, x, y, z, xd, yd, zd, sprites, ems)
    }
}
