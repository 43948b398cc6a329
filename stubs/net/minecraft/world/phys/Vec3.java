// Stand-in for Minecraft 1.20.1: immutable vector, mapped and SRG names.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0), f_82478_ = ZERO;
    public final double x, y, z, f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) { this.x = f_82479_ = x; this.y = f_82480_ = y; this.z = f_82481_ = z; }

    public static Vec3 m_82512_(Vec3i p) { return new Vec3(p.getX() + .5, p.m_123342_() + .5, p.getZ() + .5); }
    /**
     * Uses exact double trig, while the game reads a float sine table, so results can differ in
     * the last digits.
     */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        double yawCos = Math.cos(-yRot * 0.017453292 - Math.PI), yawSin = Math.sin(-yRot * 0.017453292 - Math.PI);
        double horizontal = -Math.cos(-xRot * 0.017453292), vertical = Math.sin(-xRot * 0.017453292);
        return new Vec3(yawSin * horizontal, vertical, yawCos * horizontal);
    }
    public static Vec3 m_82498_(float xRot, float yRot) { return directionFromRotation(xRot, yRot); }
    public Vec3 add(double a, double b, double c) { return new Vec3(x + a, y + b, z + c); }
    public Vec3 m_82520_(double a, double b, double c) { return add(a, b, c); }
    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 m_82549_(Vec3 v) { return add(v); }
    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 m_82546_(Vec3 v) { return subtract(v); }
    public Vec3 multiply(double a, double b, double c) { return new Vec3(x * a, y * b, z * c); }
    public Vec3 m_82542_(double a, double b, double c) { return multiply(a, b, c); }
    public Vec3 scale(double s) { return multiply(s, s, s); }
    public Vec3 m_82490_(double s) { return scale(s); }
    public double lengthSqr() { return x * x + y * y + z * z; }
    public double m_82556_() { return lengthSqr(); }
    public double length() { return Math.sqrt(lengthSqr()); }
    public double m_82553_() { return length(); }
    public Vec3 normalize() { double l = length(); return l < 1.0E-4 ? ZERO : scale(1 / l); }
    public Vec3 m_82541_() { return normalize(); }
    public double dot(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
    public double m_82526_(Vec3 v) { return dot(v); }
    public Vec3 m_82537_(Vec3 v) { return new Vec3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x); }
    public double m_82557_(Vec3 v) { return subtract(v).lengthSqr(); }
    public double distanceTo(Vec3 v) { return Math.sqrt(m_82557_(v)); }
    public double m_82554_(Vec3 v) { return distanceTo(v); }
    /**
     * Exact trig here too; the game's yRot and xRot use its float sine table.
     */
    public Vec3 yRot(float a) {
        double c = Math.cos(a), s = Math.sin(a);
        return new Vec3(x * c + z * s, y, z * c - x * s);
    }
    public Vec3 m_82524_(float a) { return yRot(a); }
    public Vec3 xRot(float a) {
        double c = Math.cos(a), s = Math.sin(a);
        return new Vec3(x, y * c + z * s, z * c - y * s);
    }
    /**
     * Compares with ==, so 0.0 equals -0.0 and NaN never equals itself; the game's Vec3 compares
     * with Double.compare instead.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return java.util.Objects.hash(x, y, z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
