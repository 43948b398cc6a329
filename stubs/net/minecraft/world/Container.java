// Stand-in for Minecraft 1.20.1: numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    void setItem(int slot, ItemStack stack);
}
