// Stand-in for Minecraft 1.20.1: entity state, tick, save/load; SRG entry points call the mapped overridables.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER }
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public double f_19854_, f_19855_, f_19856_, f_19790_, f_19791_, f_19792_;
    public int f_19797_, invulnerableTime;
    public boolean f_19794_;
    private boolean noGravity;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    protected final SynchedEntityData entityData = new SynchedEntityData();
    public final RandomSource random = RandomSource.m_216327_();

    public Entity(EntityType<?> type, Level level) {
        this.type = type; this.level = level;
        setPos(Vec3.ZERO);
        defineSynchedData();
    }
    protected abstract void defineSynchedData();
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public UUID m_20148_() { return uuid; }
    public CompoundTag getPersistentData() { return persistentData == null ? persistentData = new CompoundTag() : persistentData; }
    public DamageSources damageSources() { return level.damageSources(); }

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double m_20185_() { return getX(); }
    public double m_20186_() { return getY(); }
    public double m_20189_() { return getZ(); }
    public Vec3 position() { return position; }
    public Vec3 m_20182_() { return position(); }
    public Vec3 getPosition(float partial) {
        return new Vec3(f_19854_ + (getX() - f_19854_) * partial, f_19855_ + (getY() - f_19855_) * partial, f_19856_ + (getZ() - f_19856_) * partial);
    }
    public Vec3 m_20318_(float partial) { return getPosition(partial); }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public void setPos(Vec3 p) {
        position = p;
        float w = type.width / 2;
        bb = new AABB(p.x - w, p.y, p.z - w, p.x + w, p.y + type.height, p.z + w);
    }
    public void setPos(double x, double y, double z) { setPos(new Vec3(x, y, z)); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public void m_146884_(Vec3 p) { setPos(p); }
    public AABB getBoundingBox() { return bb; }
    public AABB m_20191_() { return getBoundingBox(); }
    public float m_20205_() { return type.width; }
    public float m_20206_() { return type.height; }
    public float getEyeHeight() { return type.height * 0.85f; }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }
    public Vec3 m_146892_() { return getEyePosition(); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public Vec3 m_20184_() { return getDeltaMovement(); }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public float m_146908_() { return getYRot(); }
    public float m_146909_() { return getXRot(); }
    public void setYRot(float v) { yRot = v; }
    public void setXRot(float v) { xRot = v; }
    public void m_146922_(float v) { setYRot(v); }
    public void m_146926_(float v) { setXRot(v); }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public double getXo() { return f_19854_; }
    public double getYo() { return f_19855_; }
    public double getZo() { return f_19856_; }
    public void setXo(double v) { f_19854_ = v; }
    public void setYo(double v) { f_19855_ = v; }
    public void setZo(double v) { f_19856_ = v; }
    public double getXOld() { return f_19790_; }
    public double getYOld() { return f_19791_; }
    public double getZOld() { return f_19792_; }
    public void setXOld(double v) { f_19790_ = v; }
    public void setYOld(double v) { f_19791_ = v; }
    public void setZOld(double v) { f_19792_ = v; }
    public int getTickCount() { return f_19797_; }
    public void setTickCount(int v) { f_19797_ = v; }
    public boolean getNoPhysics() { return f_19794_; }
    public void setNoPhysics(boolean v) { f_19794_ = v; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean v) { noGravity = v; }
    public void m_20242_(boolean v) { setNoGravity(v); }

    public void tick() {
        f_19854_ = f_19790_ = getX(); f_19855_ = f_19791_ = getY(); f_19856_ = f_19792_ = getZ();
        yRotO = yRot; xRotO = xRot;
        f_19797_++;
        if (invulnerableTime > 0) invulnerableTime--;
        if (getY() < level.getMinBuildHeight() - 64) discard();
    }
    public final void m_8119_() { tick(); }

    public boolean hurt(DamageSource source, float amount) { return false; }
    public boolean isPickable() { return false; }
    public boolean isAlive() { return !isRemoved(); }
    public boolean m_6084_() { return isAlive(); }
    public boolean isAlliedTo(Entity other) { return false; } // no scoreboard teams in the stand-in
    public double distanceToSqr(Vec3 p) { return position.m_82557_(p); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }

    public boolean isRemoved() { return removalReason != null; }
    public boolean m_213877_() { return isRemoved(); }
    public RemovalReason getRemovalReason() { return removalReason; }
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        level.removeEntity(this);
    }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void m_146870_() { discard(); }

    public boolean shouldRenderAtSqrDistance(double d) {
        // Sizes the range from (width + height) / 2 with no view scale, unlike Minecraft, which
        // takes the bounding box's mean edge, (width + height + width) / 3, times the view scale.
        double s = (type.width + type.height) / 2 * 64;
        return d < s * s;
    }
    public boolean m_6000_(double x, double y, double z) { return shouldRenderAtSqrDistance(position.m_82557_(new Vec3(x, y, z))); }
    public Packet<ClientGamePacketListener> getAddEntityPacket() { return NetworkHooks.getEntitySpawningPacket(this); }
    /**
     * Ignores its arguments, unlike Minecraft's Entity, which sets the position and rotation at
     * once.
     */
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {}

    public CompoundTag saveWithoutId(CompoundTag t) {
        // Writes separate PosX, MotionX, Yaw and similar keys, unlike Minecraft, which stores Pos,
        // Motion and Rotation as lists.
        t.putDouble("PosX", getX()); t.putDouble("PosY", getY()); t.putDouble("PosZ", getZ());
        t.putDouble("MotionX", deltaMovement.x); t.putDouble("MotionY", deltaMovement.y); t.putDouble("MotionZ", deltaMovement.z);
        t.putFloat("Yaw", yRot); t.putFloat("Pitch", xRot);
        t.putUUID("UUID", uuid); t.putInt("Age", f_19797_); t.putBoolean("NoGravity", noGravity);
        if (persistentData != null) t.put("ForgeData", persistentData);
        addAdditionalSaveData(t);
        return t;
    }
    public CompoundTag m_20240_(CompoundTag t) { return saveWithoutId(t); }
    public void load(CompoundTag t) {
        // Reads only those separate keys, so Pos, Motion and Rotation lists written by Minecraft
        // are not read.
        setPos(t.getDouble("PosX"), t.getDouble("PosY"), t.getDouble("PosZ"));
        f_19854_ = f_19790_ = getX(); f_19855_ = f_19791_ = getY(); f_19856_ = f_19792_ = getZ();
        deltaMovement = new Vec3(t.getDouble("MotionX"), t.getDouble("MotionY"), t.getDouble("MotionZ"));
        yRotO = yRot = t.getFloat("Yaw"); xRotO = xRot = t.getFloat("Pitch");
        if (t.hasUUID("UUID")) uuid = t.getUUID("UUID");
        f_19797_ = t.getInt("Age"); noGravity = t.getBoolean("NoGravity");
        if (t.contains("ForgeData")) persistentData = t.getCompound("ForgeData");
        readAdditionalSaveData(t);
    }
    public void m_20258_(CompoundTag t) { load(t); }
}
