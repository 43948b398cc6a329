// Stand-in for Minecraft 1.20.1: marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {}
