// Stand-in for Minecraft 1.20.1: interned key naming a registry.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final Map<ResourceLocation, ResourceKey<?>> REGISTRIES = new ConcurrentHashMap<>();
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) {
        return (ResourceKey<Registry<T>>) REGISTRIES.computeIfAbsent(location, ResourceKey::new);
    }

    /**
     * Prints only the location, unlike Minecraft's ResourceKey[registry / location] form.
     */
    @Override public String toString() { return location.toString(); }
}
