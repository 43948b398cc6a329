// Stand-in for Minecraft 1.20.1: ranged mob without melee damage that throws snowballs.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

public class SnowGolem extends Mob implements RangedAttackMob {
    public SnowGolem(EntityType<? extends SnowGolem> type, Level level) { super(type, level); getAttribute(Attributes.MAX_HEALTH).setBaseValue(4); setHealth(4); }
    /**
     * No throw sound is played here, unlike Minecraft's snow golem, which plays one when it
     * shoots.
     */
    @Override public void performRangedAttack(LivingEntity target, float power) {
        Snowball s = new Snowball(level(), this);
        double dx = target.getX() - getX(), dy = target.getEyeY() - 1.1 - s.getY(), dz = target.getZ() - getZ();
        s.shoot(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2, dz, 1.6f, 12f);
        level().addFreshEntity(s);
    }
}
