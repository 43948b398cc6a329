// Stand-in for Minecraft 1.20.1: an entity's value of one attribute (no modifiers).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double base;
    public AttributeInstance(Attribute attribute) { base = attribute.getDefaultValue(); }
    public double getBaseValue() { return base; }
    public void setBaseValue(double v) { base = v; }
    public void m_22100_(double v) { setBaseValue(v); }
    public double getValue() { return base; }
}
