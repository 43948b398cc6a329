// Stand-in for Minecraft 1.20.1: factory of the damage sources used here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.*;

/**
 * Sources carry no type or entity here, unlike Minecraft's.
 */
public class DamageSources {
    public DamageSource magic() { return new DamageSource(); }
    public DamageSource inFire() { return new DamageSource(); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(); }
    public DamageSource mobProjectile(Entity projectile, LivingEntity shooter) { return new DamageSource(); }
    public DamageSource thrown(Entity projectile, Entity thrower) { return new DamageSource(); }
    public DamageSource explosion(Entity source, Entity attacker) { return new DamageSource(); }
}
