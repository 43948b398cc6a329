// Stand-in for Minecraft 1.20.1: a block raycast request (every solid block collides, fluids are not modelled).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER }
    public enum Fluid { NONE }
    final Vec3 from, to;
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; }
}
