/*
 * Creates all three flame-sentry particle variants from one class, choosing lifetime, size,
 * gravity and colour from two flags.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.particle.ParticleProvider
import net.minecraft.client.particle.SpriteSet
import net.minecraft.core.particles.SimpleParticleType

/** Flame-sentry stream: flame, rising ignition smoke, or falling soot. */
class FlameStreamParticle(level: ClientLevel, x: Double, y: Double, z: Double, xd: Double, yd: Double, zd: Double, sprites: SpriteSet, smoke: Boolean, soot: Boolean) :
    SheetParticle(
        level, x, y, z, xd, yd, zd, sprites,
        if (soot) 40 else if (smoke) 30 else 12, if (soot) 0.25f else if (smoke) 0.5f else 0.3f,
        if (soot) 0.1f else if (smoke) -0.03f else -0.02f, if (soot) 0x1E1E1E else if (smoke) 0x555555 else 0xFF8C2A, true,
    ) {

    /**
     * soot is tested before smoke, so a provider with both set makes soot: 40 ticks, falling with
     * gravity 0.1. Plain flame lives only 12 ticks and rises gently.
     */
    class Provider(private val sprites: SpriteSet, private val smoke: Boolean, private val soot: Boolean = false) : ParticleProvider<SimpleParticleType> {
        override fun m_6966_(t: SimpleParticleType, l: ClientLevel, x: Double, y: Double, z: Double, xd: Double, yd: Double, zd: Double) =
            FlameStreamParticle(l, x, y, z, xd, yd, zd, sprites, smoke, soot)
    }
}
