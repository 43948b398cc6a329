// Stand-in for Minecraft 1.20.1: one test's view of the level, its origin and its schedule.
package net.minecraft.gametest.framework;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * m_177449_ only adds the origin, without the test rotation Minecraft applies.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    final List<Object[]> scheduled = new ArrayList<>();
    long tick;
    boolean succeeded;

    GameTestHelper(ServerLevel level, BlockPos origin) { this.level = level; this.origin = origin; }
    public BlockPos m_177449_(BlockPos relative) { return origin.offset(relative.getX(), relative.m_123342_(), relative.getZ()); }
    public ServerLevel m_177100_() { return level; }
    public void m_246336_(boolean condition, String message) { if (!condition) throw new GameTestAssertException(message); }
    public void m_177412_() { succeeded = true; }
    public void m_177306_(long delay, Runnable task) { scheduled.add(new Object[]{tick + delay, task}); }
}
