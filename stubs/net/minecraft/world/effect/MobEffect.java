// Stand-in for Minecraft 1.20.1 (no registry serves it): a status effect.
package net.minecraft.world.effect;

public class MobEffect {
    public MobEffect(MobEffectCategory category, int color) {}
}
