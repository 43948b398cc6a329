// Stand-in for Minecraft 1.20.1: a particle that falls, moves and ages.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.*;

/**
 * Past its lifetime it stops moving instead of being removed, and m_107253_ ignores colour.
 */
public abstract class Particle {
    protected double f_107212_, f_107213_, f_107214_, f_107215_, f_107216_, f_107217_;
    protected int f_107224_, f_107225_ = 20;
    protected float f_107226_, f_107230_ = 1;

    protected Particle(ClientLevel level, double x, double y, double z) { f_107212_ = x; f_107213_ = y; f_107214_ = z; }

    public abstract ParticleRenderType m_7556_();

    public void m_107253_(float r, float g, float b) {}

    public void m_5989_() {
        if (f_107224_++ >= f_107225_) return;
        f_107216_ -= 0.04 * f_107226_;
        f_107212_ += f_107215_; f_107213_ += f_107216_; f_107214_ += f_107217_;
        f_107215_ *= 0.98; f_107216_ *= 0.98; f_107217_ *= 0.98;
    }
}
