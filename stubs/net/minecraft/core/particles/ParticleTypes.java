// Stand-in for Minecraft 1.20.1: vanilla particle kinds used here.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType SMOKE = new SimpleParticleType(false), CLOUD = new SimpleParticleType(false),
            EXPLOSION = new SimpleParticleType(true), EXPLOSION_EMITTER = new SimpleParticleType(true);
}
