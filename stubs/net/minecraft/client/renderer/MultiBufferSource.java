// Stand-in for Minecraft 1.20.1 (no registry serves it): buffer sources; a BufferSource records the vertices it draws.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    static BufferSource m_109898_(BufferBuilder builder) { return new BufferSource(); }

    class BufferSource implements MultiBufferSource {
        /** Every vertex drawn by any endBatch since the last clear, per render type. */
        public static final Map<RenderType, List<float[]>> DRAWN = new LinkedHashMap<>();
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();

        public VertexConsumer m_6299_(RenderType type) { return pending.computeIfAbsent(type, t -> new BufferBuilder(256)); }

        public void m_109911_() {
            pending.forEach((t, b) -> {
                if (t.shader != null && t.shader.get() == null) throw new IllegalStateException(t + " drawn before its shader loaded");
            });
            pending.forEach((t, b) -> DRAWN.computeIfAbsent(t, k -> new ArrayList<>()).addAll(b.vertices));
            pending.clear();
        }
    }
}
