// Stand-in for Minecraft 1.20.1: thrown snowball with drag and gravity; hits for 0 damage and breaks.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class Snowball extends Projectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }
    public Snowball(Level level, LivingEntity shooter) {
        this(EntityType.SNOWBALL, level);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
        setOwner(shooter);
    }
    @Override public void tick() {
        super.tick();
        HitResult hit = findHit(position(), position().add(getDeltaMovement()));
        if (hit != null) { setPos(hit.getLocation()); onHit(hit); return; }
        setPos(position().add(getDeltaMovement()));
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0, isNoGravity() ? 0 : -0.03, 0));
    }
    /**
     * Always 0 damage here; Minecraft's snowball deals 3 to blazes.
     */
    @Override protected void onHitEntity(EntityHitResult r) { r.getEntity().hurt(damageSources().thrown(this, getOwner()), 0); }
    @Override protected void onHit(HitResult r) { super.onHit(r); discard(); }
}
