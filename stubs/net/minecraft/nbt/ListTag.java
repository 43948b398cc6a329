// Stand-in for Minecraft 1.20.1: NBT list.
package net.minecraft.nbt;

public class ListTag extends java.util.ArrayList<Tag> implements Tag {
    @Override public byte getId() { return 9; }
}
