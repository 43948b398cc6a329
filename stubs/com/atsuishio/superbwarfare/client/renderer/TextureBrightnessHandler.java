// Stand-in for Superb Warfare: names brightened copies of textures.
package com.atsuishio.superbwarfare.client.renderer;

import java.util.*;
import java.util.concurrent.*;
import net.minecraft.resources.*;

public class TextureBrightnessHandler {
    private static final Map<String, ResourceLocation> DERIVED = new ConcurrentHashMap<>();

    public static ResourceLocation getBrightenedTexture(ResourceLocation texture, float factor) { return derive(texture, "bright", factor); }

    static ResourceLocation derive(ResourceLocation t, String kind, float factor) {
        String suffix = "_" + kind + Math.round(factor * 100);
        return DERIVED.computeIfAbsent(t + suffix, k -> new ResourceLocation(t.getNamespace(), t.m_135815_().replaceFirst("(\\.png)?$", suffix + "$1")));
    }
}
