// Stand-in for Minecraft 1.20.1: a block with one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;

public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);
    public Block(Properties properties) { super(properties); }
    public final BlockState defaultBlockState() { return defaultState; }
    public final BlockState m_49966_() { return defaultState; }
}
