// Stand-in for Minecraft 1.20.1: the vanilla blocks used here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.m_284310_().m_60910_()), f_50016_ = AIR;
    public static final Block STONE = new Block(BlockBehaviour.Properties.m_284310_()), f_50069_ = STONE;
}
