// Stand-in for Minecraft 1.20.1: math helpers, mapped and SRG names.
package net.minecraft.util;

public class Mth {
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double m_14139_(double t, double a, double b) { return lerp(t, a, b); }
    public static double m_14139_(float t, double a, double b) { return lerp(t, a, b); }
}
