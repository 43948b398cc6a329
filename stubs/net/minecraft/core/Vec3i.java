// Stand-in for Minecraft 1.20.1: integer vector.
package net.minecraft.core;

public class Vec3i {
    protected final int x, y, z;
    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int getX() { return x; }
    public int m_123342_() { return y; }
    public int getZ() { return z; }
    @Override public boolean equals(Object o) { return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
}
