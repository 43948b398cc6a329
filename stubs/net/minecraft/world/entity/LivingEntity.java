// Stand-in for Minecraft 1.20.1: health, attributes, effects, hurt/death, gravity; posts LivingTickEvent.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.level.Level;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.phys.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health, lastHurt;
    public int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Only max health is registered here. Minecraft fills attributes from the type's
        // registered defaults, so in this stub any other attribute must be added by a subclass, as
        // Zombie does with attack damage.
        addAttribute(Attributes.MAX_HEALTH, 20);
        health = getMaxHealth();
    }
    protected void addAttribute(Attribute a, double base) { AttributeInstance i = new AttributeInstance(a); i.setBaseValue(base); attributes.put(a, i); }
    public AttributeInstance getAttribute(Attribute a) { return attributes.get(a); }
    public AttributeInstance m_21051_(Attribute a) { return getAttribute(a); }
    public double getAttributeValue(Attribute a) {
        AttributeInstance i = attributes.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a.getDescriptionId());
        return i.getValue();
    }
    public float getHealth() { return health; }
    public float m_21223_() { return getHealth(); }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public void m_21153_(float h) { setHealth(h); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float m_21233_() { return getMaxHealth(); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return super.isAlive() && health > 0; }
    @Override public boolean isPickable() { return isAlive(); }

    public boolean m_7292_(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.getEffect());
        if (old != null && old.getAmplifier() >= e.getAmplifier() && old.getDuration() >= e.getDuration()) return false;
        effects.put(e.getEffect(), e);
        return true;
    }
    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; }
    public boolean hasEffect(MobEffect e) { return effects.containsKey(e); }

    // Vanilla damage rules without armour: hits within the first half of the 20-tick
    // invulnerability only deal what exceeds the last hit.
    @Override public boolean hurt(DamageSource source, float amount) {
        // No Forge attack or hurt events are posted here, whereas Forge posts them before damage
        // is applied.
        if (isRemoved() || isDeadOrDying()) return false;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            setHealth(health - (amount - lastHurt));
        } else {
            invulnerableTime = 20;
            setHealth(health - amount);
        }
        lastHurt = amount;
        return true;
    }

    @Override public void tick() {
        // The event's cancellation is never read, so the rest of the tick always runs; Forge skips
        // the living tick when this event is cancelled.
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
        super.tick();
        for (MobEffectInstance e : new ArrayList<>(effects.values())) if (!e.tick()) effects.remove(e.getEffect());
        if (isDeadOrDying()) { if (++deathTime >= 20) remove(RemovalReason.KILLED); return; }
        aiStep();
        travel();
    }
    protected void aiStep() {}
    protected void travel() {
        Vec3 v = getDeltaMovement();
        if (!isNoGravity()) v = v.add(0, -0.08, 0);
        Vec3 to = position().add(v);
        BlockHitResult hit = getNoPhysics() ? null : level().clip(position(), to);
        if (hit != null) {
            setPos(hit.getLocation());
            var d = hit.getDirection();
            v = v.multiply(d.getStepX() == 0 ? 1 : 0, d.getStepY() == 0 ? 1 : 0, d.getStepZ() == 0 ? 1 : 0);
        } else if (v.lengthSqr() > 0) setPos(to);
        setDeltaMovement(v.multiply(0.91, 0.98, 0.91));
    }

    @Override protected void defineSynchedData() {}
    @Override protected void addAdditionalSaveData(CompoundTag t) {
        t.putFloat("Health", health);
        attributes.forEach((a, i) -> t.putDouble("Attr." + a.getDescriptionId(), i.getBaseValue()));
    }
    @Override protected void readAdditionalSaveData(CompoundTag t) {
        attributes.forEach((a, i) -> { if (t.contains("Attr." + a.getDescriptionId())) i.setBaseValue(t.getDouble("Attr." + a.getDescriptionId())); });
        if (t.contains("Health")) setHealth(t.getFloat("Health"));
    }
}
