// Stand-in for Minecraft 1.20.1: runs usable goals each tick (no flag arbitration).
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    public void addGoal(int priority, Goal g) { goals.add(new WrappedGoal(priority, g)); }
    public void removeGoal(Goal g) {
        goals.removeIf(w -> { if (w.getGoal() != g) return false; if (w.running) g.stop(); return true; });
    }
    public Set<WrappedGoal> getAvailableGoals() { return goals; }
    public Set<WrappedGoal> m_148105_() { return goals; }
    public void tick() {
        for (WrappedGoal w : new ArrayList<>(goals)) {
            Goal g = w.getGoal();
            // A goal stopped here waits until the next call to restart, while vanilla's separate
            // start pass can restart it in the same tick.
            if (w.running && !g.canContinueToUse()) { w.running = false; g.stop(); }
            else if (!w.running && g.canUse()) { w.running = true; g.start(); }
            if (w.running) g.tick();
        }
    }
    public void tickRunningGoals(boolean all) {
        for (WrappedGoal w : goals) if (w.running && (all || w.getGoal().requiresUpdateEveryTick())) w.getGoal().tick();
    }
}
