// Stand-in for Minecraft 1.20.1: an AI goal; SRG entry points call the mapped overridables.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();
    public final boolean m_8036_() { return canUse(); }
    public boolean canContinueToUse() { return canUse(); }
    public void start() {}
    public void stop() {}
    public void tick() {}
    public boolean requiresUpdateEveryTick() { return false; }
    public final void m_8037_() { tick(); }
}
