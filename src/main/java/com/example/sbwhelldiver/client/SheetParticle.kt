/*
 * Configures a TextureSheetParticle from its constructor values. On every tick it picks its sprite
 * from the set again. When fade is on, it also derives f_107230_ from the part of its life already
 * used and takes the other render type.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.particle.ParticleRenderType
import net.minecraft.client.particle.SpriteSet
import net.minecraft.client.particle.TextureSheetParticle

/** Sprite-sheet particle shared by the mod's particles: animates through its sprites and, when [fade], fades out (translucent). */
open class SheetParticle(
    level: ClientLevel, x: Double, y: Double, z: Double, xd: Double, yd: Double, zd: Double,
    private val sprites: SpriteSet, life: Int, size: Float, gravity: Float, rgb: Int,
    private val fade: Boolean,
) : TextureSheetParticle(level, x, y, z) {
    init {
        f_107215_ = xd; f_107216_ = yd; f_107217_ = zd
        f_107225_ = life; f_107663_ = size; f_107226_ = gravity
        // rgb packs the channels top byte first, so 0xFF8000 gives 1, about 0.5 and 0.
        m_107253_((rgb shr 16 and 255) / 255f, (rgb shr 8 and 255) / 255f, (rgb and 255) / 255f)
        m_108339_(sprites)
    }

    override fun m_5989_() {
        super.m_5989_()
        m_108339_(sprites)
        // init stores life in f_107225_, so with life 20 and f_107224_ at 5 this gives 0.75, and
        // it reaches 0 when they are equal.
        if (fade) f_107230_ = 1f - f_107224_.toFloat() / f_107225_
    }

    override fun m_7556_(): ParticleRenderType = if (fade) ParticleRenderType.f_107431_ else ParticleRenderType.f_107430_
}
