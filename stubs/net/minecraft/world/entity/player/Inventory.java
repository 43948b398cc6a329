// Stand-in for Minecraft 1.20.1: a player's 36 slots with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;
    public ItemStack getSelected() { return items.get(selected); }
    public void setItem(int slot, ItemStack s) { items.set(slot, s); }
}
