// Stand-in for Minecraft 1.20.1: a fixed-size item container.
package net.minecraft.world;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    public SimpleContainer(int size) { items = new ItemStack[size]; Arrays.fill(items, ItemStack.EMPTY); }
    public ItemStack getItem(int slot) { return items[slot]; }
    /**
     * Minecraft also caps the count and marks changed.
     */
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
}
