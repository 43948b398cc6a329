// Stand-in for Minecraft 1.20.1: copies a synced value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T copy(T value);
}
