// Stand-in for Minecraft 1.20.1: one render type per name and texture.
package net.minecraft.client.renderer;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.resources.*;

/**
 * Types are cached by name and texture, so a repeated m_173215_ name returns the old type with its
 * shader replaced, where Minecraft builds a new one; format, mode, size and flags are ignored.
 */
public class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final String name;
    /** The shader a custom type draws with; drawing while it is not loaded fails. */
    public Supplier<ShaderInstance> shader;

    private RenderType(String name) { this.name = name; }

    /** texture may be null. */
    public static RenderType of(String name, ResourceLocation texture) {
        return TYPES.computeIfAbsent(texture == null ? name : name + "[" + texture + "]", RenderType::new);
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int size, boolean crumbling, boolean sort, CompositeState state) {
        RenderType t = of(name, null);
        t.shader = state.shader;
        return t;
    }

    public static RenderType m_110504_() { return of("lines", null); }
    public static RenderType m_110463_() { return of("cutout", null); }
    public static RenderType m_110458_(ResourceLocation t) { return of("entity_cutout_no_cull", t); }
    public static RenderType m_110473_(ResourceLocation t) { return of("entity_translucent", t); }
    public static RenderType m_234338_(ResourceLocation t) { return of("entity_translucent_emissive", t); }

    public static class CompositeState {
        Supplier<ShaderInstance> shader;

        public static CompositeState m_110628_() { return new CompositeState(); }
        public CompositeState m_173292_(ShaderStateShard s) { shader = s.shader; return this; }
        public CompositeState m_110685_(TransparencyStateShard t) { return this; }
        public CompositeState m_110691_(boolean outline) { return this; }
    }

    @Override public String toString() { return name; }
}
