// Stand-in for Minecraft 1.20.1: a square particle drawn from a sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.*;

public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_ = 0.1f;
    protected SpriteSet sprites;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    public void m_108339_(SpriteSet sprites) { this.sprites = sprites; }
}
