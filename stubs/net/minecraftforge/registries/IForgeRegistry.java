// Stand-in for Forge: a registry's entries, filled by its RegisterEvent.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> ALL = new HashMap<>();
    final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    static synchronized <V> IForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (IForgeRegistry<V>) ALL.computeIfAbsent(key, k -> new IForgeRegistry<>());
    }

    static <V> IForgeRegistry<V> of(String vanillaName) { return of(ResourceKey.<V>m_135788_(new ResourceLocation("minecraft", vanillaName))); }

    /**
     * An unknown id gives null here; Forge gives a defaulted registry's default entry, such as
     * air.
     */
    public V getValue(ResourceLocation id) { return entries.get(id); }

    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }

    public Collection<V> getValues() { return entries.values(); }
}
