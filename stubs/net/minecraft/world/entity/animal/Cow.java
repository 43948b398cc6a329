// Stand-in for Minecraft 1.20.1: passive mob, 10 health, no attack damage.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Cow extends Mob {
    public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); getAttribute(Attributes.MAX_HEALTH).setBaseValue(10); setHealth(10); }
}
