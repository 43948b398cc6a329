// Stand-in for Minecraft 1.20.1: buffer sources that record what they draw.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.*;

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
                DRAWN.computeIfAbsent(t, k -> new ArrayList<>()).addAll(b.vertices);
            });
            pending.clear();
        }
    }
}
