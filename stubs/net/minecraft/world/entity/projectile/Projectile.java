// Stand-in for Minecraft 1.20.1: owner, shoot, raycast of blocks and entities along a move, hit dispatch.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public void setOwner(Entity e) { cachedOwner = e; ownerUUID = e == null ? null : e.getUUID(); }
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        return ownerUUID != null && level() instanceof ServerLevel s ? cachedOwner = s.getEntity(ownerUUID) : null;
    }
    public Entity m_19749_() { return getOwner(); }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double s = 0.0075 * inaccuracy;
        Vec3 v = new Vec3(x, y, z).normalize().add(random.nextGaussian() * s, random.nextGaussian() * s, random.nextGaussian() * s).scale(velocity);
        setDeltaMovement(v);
        setYRot(yRotO = (float) Math.toDegrees(Math.atan2(v.x, v.z)));
        setXRot(xRotO = (float) Math.toDegrees(Math.atan2(v.y, Math.sqrt(v.x * v.x + v.z * v.z))));
    }
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) { shoot(x, y, z, velocity, inaccuracy); }

    /**
     * The owner can never be hit here. Minecraft lets a projectile hit its owner once it has left
     * the owner's box, and it checks the target with canBeHitByProjectile rather than isPickable.
     */
    protected boolean canHitEntity(Entity e) { return e != this && e.isPickable() && e != getOwner(); }
    // Nearest block or entity hit on the segment from -> to, or null.
    protected HitResult findHit(Vec3 from, Vec3 to) {
        Vec3 d = to.subtract(from);
        if (d.lengthSqr() == 0) return null;
        HitResult best = getNoPhysics() ? null : level().clip(from, to);
        double bestT = best == null ? 1 : best.getLocation().distanceTo(from) / d.length();
        for (Entity e : level().getEntitiesOfClass(Entity.class, getBoundingBox().expandTowards(d).inflate(1), this::canHitEntity)) {
            double t = e.getBoundingBox().inflate(0.3).clipFraction(from, to);
            if (t >= 0 && t < bestT) { bestT = t; best = new EntityHitResult(e, from.add(d.scale(t))); }
        }
        return best;
    }
    protected void onHit(HitResult r) {
        if (r instanceof EntityHitResult e) onHitEntity(e);
        else if (r instanceof BlockHitResult b) onHitBlock(b);
    }
    protected void onHitEntity(EntityHitResult r) {}
    public void m_5790_(EntityHitResult r) { onHitEntity(r); }
    protected void onHitBlock(BlockHitResult r) {}

    @Override protected void defineSynchedData() {}
    @Override protected void addAdditionalSaveData(CompoundTag t) { if (ownerUUID != null) t.putUUID("Owner", ownerUUID); }
    @Override protected void readAdditionalSaveData(CompoundTag t) {
        if (t.hasUUID("Owner")) { ownerUUID = t.getUUID("Owner"); cachedOwner = null; }
    }
}
