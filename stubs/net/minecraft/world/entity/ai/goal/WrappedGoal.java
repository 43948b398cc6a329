// Stand-in for Minecraft 1.20.1: a goal with its running state (priorities are not arbitrated).
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final Goal goal;
    boolean running;
    public WrappedGoal(int priority, Goal goal) { this.goal = goal; }
    public Goal getGoal() { return goal; }
    public Goal m_26015_() { return goal; }
}
