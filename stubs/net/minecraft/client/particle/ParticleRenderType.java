// Stand-in for Minecraft 1.20.1: how a particle sheet is drawn.
package net.minecraft.client.particle;

public enum ParticleRenderType { OPAQUE, TRANSLUCENT;
    public static final ParticleRenderType f_107430_ = OPAQUE, f_107431_ = TRANSLUCENT;
}
