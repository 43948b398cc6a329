// Stand-in for Minecraft 1.20.1 (no registry serves it): a status effect; applyEffectTick runs on its duration ticks.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    public MobEffect(MobEffectCategory category, int color) {}
    public boolean isDurationEffectTick(int duration, int amplifier) { return false; }
    public void applyEffectTick(LivingEntity entity, int amplifier) {}
}
