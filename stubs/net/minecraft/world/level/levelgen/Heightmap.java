// Stand-in for Minecraft 1.20.1: heightmap kinds (all count any non-air block).
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING }
}
