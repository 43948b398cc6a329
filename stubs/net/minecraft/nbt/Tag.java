// Stand-in for Minecraft 1.20.1: NBT element.
package net.minecraft.nbt;

public interface Tag {
    byte getId();
}
