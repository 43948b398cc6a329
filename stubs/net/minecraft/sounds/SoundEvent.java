// Stand-in for Minecraft 1.20.1: a sound id with a fixed or volume-scaled range.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean fixed;

    private SoundEvent(ResourceLocation location, float range, boolean fixed) { this.location = location; this.range = range; this.fixed = fixed; }
    public static SoundEvent m_262856_(ResourceLocation id, float range) { return new SoundEvent(id, range, true); }
    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id, 16f, false); }
    public ResourceLocation getLocation() { return location; }
    public float m_215668_(float volume) { return fixed ? range : volume > 1 ? 16 * volume : 16; }
}
