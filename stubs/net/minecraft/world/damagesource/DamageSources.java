// Stand-in for Minecraft 1.20.1 (no registry serves it): factory of the damage sources used here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.*;

public class DamageSources {
    public DamageSource magic() { return new DamageSource("magic", null, null); }
    public DamageSource inFire() { return new DamageSource("inFire", null, null); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob, mob); }
    public DamageSource mobProjectile(Entity projectile, LivingEntity shooter) { return new DamageSource("mob", projectile, shooter); }
    public DamageSource thrown(Entity projectile, Entity thrower) { return new DamageSource("thrown", projectile, thrower); }
    public DamageSource explosion(Entity source, Entity attacker) { return new DamageSource("explosion", source, attacker); }
}
