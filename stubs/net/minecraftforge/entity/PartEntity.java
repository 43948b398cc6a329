// Stand-in for Forge: a sub-part entity of a parent entity.
package net.minecraftforge.entity;

import net.minecraft.world.entity.Entity;

public abstract class PartEntity<T extends Entity> extends Entity {
    private final T parent;
    public PartEntity(T parent) { super(parent.getType(), parent.level()); this.parent = parent; }
    public T getParent() { return parent; }
}
