// Stand-in for Minecraft 1.20.1: the view volume, a box around the camera.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.*;

public class Frustum {
    private final double x, y, z, range;

    public Frustum(double x, double y, double z, double range) { this.x = x; this.y = y; this.z = z; this.range = range; }

    public boolean m_113029_(AABB box) {
        return box.maxX >= x - range && box.minX <= x + range && box.maxY >= y - range && box.minY <= y + range
            && box.maxZ >= z - range && box.minZ <= z + range;
    }
}
