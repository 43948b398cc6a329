// Stand-in for Minecraft 1.20.1: the attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("attribute.name.generic.max_health", 20), f_22276_ = MAX_HEALTH;
    public static final Attribute ATTACK_DAMAGE = new Attribute("attribute.name.generic.attack_damage", 2), f_22281_ = ATTACK_DAMAGE;
}
