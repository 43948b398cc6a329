// Stand-in for Minecraft 1.20.1: an entity's synced values; set stores a copy.
package net.minecraft.network.syncher;

import java.util.*;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT = new HashMap<>();
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> s) {
        int id = NEXT.merge(owner, 1, Integer::sum);
        // Ids mix a name hash with a counter, unlike Minecraft's small per-class indices capped at
        // 254.
        return new EntityDataAccessor<>(owner.getName().hashCode() * 31 + id, s);
    }
    public <T> void define(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate id value for " + key.id());
        values.put(key, value);
    }
    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown data id " + key.id());
        return (T) values.get(key);
    }
    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!get(key).equals(value)) { values.put(key, key.serializer().copy(value)); }
    }
}
