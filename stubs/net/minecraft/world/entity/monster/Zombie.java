// Stand-in for Minecraft 1.20.1: hostile melee mob with attack damage 3.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Mob implements Enemy {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); addAttribute(Attributes.ATTACK_DAMAGE, 3); }
}
