// Stand-in for Superb Warfare: cannon shell that falls, raycasts blocks and entities, hits directly and explodes.
package com.atsuishio.superbwarfare.entity.projectile;

import com.atsuishio.superbwarfare.tools.ParticleTool;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class SmallCannonShellEntity extends Projectile {
    private float damage, explosionDamage, explosionRadius, customGravity = 0.05f;

    public SmallCannonShellEntity(EntityType<? extends SmallCannonShellEntity> type, Level level) { super(type, level); }
    public float getDamage() { return damage; }
    public void setDamage(float v) { damage = v; }
    public float getExplosionDamage() { return explosionDamage; }
    public void setExplosionDamage(float v) { explosionDamage = v; }
    public float getExplosionRadius() { return explosionRadius; }
    public void setExplosionRadius(float v) { explosionRadius = v; }
    public float getCustomGravity() { return customGravity; }
    public void setCustomGravity(float v) { customGravity = v; }
    public double getInnerBlastRadius() { return 0; }
    public ParticleTool.ParticleType getExplosionParticleType() { return ParticleTool.ParticleType.MEDIUM; }

    @Override public void tick() {
        super.tick();
        projectileMove(level());
    }
    public void projectileMove(Level level) {
        Vec3 from = position(), v = getDeltaMovement();
        HitResult hit = findHit(from, from.add(v));
        if (hit != null) { setPos(hit.getLocation()); onHit(hit); return; }
        setPos(from.add(v));
        if (!isNoGravity()) setDeltaMovement(v.add(0, -customGravity, 0));
    }
    // Block breaking is not modelled by the stand-in; the hook only marks where SBW crushes blocks.
    public void crushProjectile(Vec3 velocity) {}

    @Override protected void onHitEntity(EntityHitResult r) {
        Entity e = r.getEntity();
        if (damage > 0) {
            e.hurt(damageSources().mobProjectile(this, getOwner() instanceof LivingEntity l ? l : null), damage);
            e.invulnerableTime = 0; // the blast that follows must land too
        }
        afterHitEntity(r);
    }
    @Override protected void onHitBlock(BlockHitResult r) {
        crushProjectile(getDeltaMovement());
        afterHitBlock(r);
    }
    public void afterHitEntity(EntityHitResult r) { causeExplode(r.getLocation()); discard(); }
    public void afterHitBlock(BlockHitResult r) { causeExplode(r.getLocation()); discard(); }

    // Full explosionDamage within getInnerBlastRadius(), falling linearly to 0 at explosionRadius.
    public void causeExplode(Vec3 at) {
        double r = explosionRadius, inner = getInnerBlastRadius();
        if (explosionDamage > 0 && r > 0)
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, new AABB(at, at).inflate(r), LivingEntity::isAlive)) {
                double d = Math.sqrt(e.getBoundingBox().distanceToSqr(at));
                if (d < r) e.hurt(damageSources().explosion(this, getOwner()), (float) (explosionDamage * (d <= inner ? 1 : (r - d) / (r - inner))));
            }
        ParticleTool.ParticleType p = getExplosionParticleType();
        if (level() instanceof ServerLevel s)
            s.sendParticles(p == ParticleTool.ParticleType.HUGE ? ParticleTypes.EXPLOSION_EMITTER : ParticleTypes.EXPLOSION,
                    at.x, at.y, at.z, p == ParticleTool.ParticleType.SMALL ? 1 : p.ordinal() * 4, r / 4, r / 4, r / 4, 0);
    }

    @Override protected void addAdditionalSaveData(CompoundTag t) {
        super.addAdditionalSaveData(t);
        t.putFloat("Damage", damage); t.putFloat("ExplosionDamage", explosionDamage);
        t.putFloat("ExplosionRadius", explosionRadius); t.putFloat("Gravity", customGravity);
    }
    @Override protected void readAdditionalSaveData(CompoundTag t) {
        super.readAdditionalSaveData(t);
        if (!t.contains("Damage")) return;
        damage = t.getFloat("Damage"); explosionDamage = t.getFloat("ExplosionDamage");
        explosionRadius = t.getFloat("ExplosionRadius"); customGravity = t.getFloat("Gravity");
    }
}
