// Stand-in for Forge: posted on the Forge bus for saved registry ids that no longer exist.
package net.minecraftforge.registries;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class MissingMappingsEvent extends Event {
    /**
     * Only two of Forge's actions; its Mapping also offers remap, warn and fail.
     */
    public enum Action { DEFAULT, IGNORE }

    private final ResourceKey<?> registryKey;
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(ResourceKey<?> registryKey, List<Mapping<?>> mappings) { this.registryKey = registryKey; this.mappings = mappings; }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> key, String namespace) {
        if (key != registryKey) return List.of();
        return mappings.stream().filter(m -> m.key.toString().startsWith(namespace + ":")).map(m -> (Mapping<T>) m).toList();
    }

    public static class Mapping<T> {
        private final ResourceLocation key;
        private Action action = Action.DEFAULT;

        public Mapping(ResourceLocation key) { this.key = key; }

        public ResourceLocation getKey() { return key; }
        public Action getAction() { return action; }
        public void ignore() { action = Action.IGNORE; }
    }
}
