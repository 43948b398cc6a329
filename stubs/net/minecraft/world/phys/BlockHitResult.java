// Stand-in for Minecraft 1.20.1: a hit on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.*;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final boolean miss;
    /**
     * Drops pos and inside, which the game's class keeps for getBlockPos and isInside.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { this(location, direction, false); }
    private BlockHitResult(Vec3 location, Direction direction, boolean miss) { super(location); this.direction = direction; this.miss = miss; }
    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) { return new BlockHitResult(location, direction, true); }
    public Direction getDirection() { return direction; }
    public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
