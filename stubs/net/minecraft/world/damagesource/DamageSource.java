// Stand-in for Minecraft 1.20.1 (no registry serves it): a damage cause with its causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity causing;
    public DamageSource(String msgId, Entity direct, Entity causing) { this.causing = causing; }
    public Entity getEntity() { return causing; }
}
