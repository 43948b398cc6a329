// Stand-in for Superb Warfare: a turret-carrying vehicle entity: health, wreck state, turret angles, model entries.
package com.atsuishio.superbwarfare.entity.vehicle.base;

import java.util.ArrayList;
import com.atsuishio.superbwarfare.entity.vehicle.VehicleModelEntry;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public abstract class AutoAimableEntity extends Entity {
    public float turretXRot, turretYRot, turretXRotO, turretYRotO;
    private float health = Float.NaN;
    public final ArrayList<VehicleModelEntry> modelEntries = new ArrayList<>();

    protected AutoAimableEntity(EntityType<?> type, Level level) { super(type, level); }
    public float getMaxHealth() { return 100; }
    public float getHealth() { return Float.isNaN(health) ? getMaxHealth() : health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public boolean isWreck() { return getHealth() <= 0; }
    public float getTurretMinPitch() { return -90; }
    public float getTurretMaxPitch() { return 90; }
}
