// Stand-in for Minecraft 1.20.1: a block's state (no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.*;

public class BlockState {
    private final Block block;
    public BlockState(Block block) { this.block = block; }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean blocksMotion() { return block.properties.hasCollision; }
}
