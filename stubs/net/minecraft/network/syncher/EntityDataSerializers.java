// Stand-in for Minecraft 1.20.1: serializers of synced entity data.
package net.minecraft.network.syncher;

import org.joml.Vector3f;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = v -> v;
    public static final EntityDataSerializer<Integer> INT = v -> v;
    /**
     * Returns the same tag, unlike Minecraft, which copies it.
     */
    public static final EntityDataSerializer<net.minecraft.nbt.CompoundTag> COMPOUND_TAG = v -> v;
    public static final EntityDataSerializer<Vector3f> VECTOR3 = Vector3f::new;
}
