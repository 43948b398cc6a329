// Stand-in for Minecraft 1.20.1: a status effect.
package net.minecraft.world.effect;

public class MobEffect {
    public MobEffect(MobEffectCategory category, int color) {}
}
