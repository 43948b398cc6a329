// Stand-in for Minecraft 1.20.1: records each finished vertex's position.
package com.mojang.blaze3d.vertex;

import java.util.*;

public class BufferBuilder implements VertexConsumer {
    public final List<float[]> vertices;
    private double x, y, z;

    public BufferBuilder(int capacity) { vertices = new ArrayList<>(Math.min(capacity, 4096)); }

    public VertexConsumer m_5483_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; return this; }
    public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    public VertexConsumer m_7421_(float u, float v) { return this; }
    public VertexConsumer m_7122_(int u, int v) { return this; }
    public VertexConsumer m_7120_(int u, int v) { return this; }
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }
    /**
     * Keeps positions only and rejects non-finite ones; Minecraft's BufferBuilder stores all
     * attributes without that check.
     */
    public void m_5752_() {
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) throw new IllegalStateException("Non-finite vertex " + x + "," + y + "," + z);
        vertices.add(new float[] {(float) x, (float) y, (float) z});
    }
    public void m_7404_(int r, int g, int b, int a) {}
    public void m_141991_() {}
}
