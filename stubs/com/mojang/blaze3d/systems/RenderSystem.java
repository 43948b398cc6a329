// Stand-in for Minecraft 1.20.1: the shader fog range state.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static float fogStart = 0f, fogEnd = 192f;

    public static float getShaderFogStart() { return fogStart; }
    public static float getShaderFogEnd() { return fogEnd; }
    public static void setShaderFogStart(float v) { fogStart = v; }
    public static void setShaderFogEnd(float v) { fogEnd = v; }
}
