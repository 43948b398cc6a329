// Stand-in for Minecraft 1.20.1: one container slot placed in a menu (x f_40220_, y f_40221_).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;
    public final int f_40220_, f_40221_;
    public Slot(Container container, int slot, int x, int y) { this.container = container; this.slot = slot; f_40220_ = x; f_40221_ = y; }
    public void set(ItemStack stack) { container.setItem(slot, stack); }
    public boolean mayPlace(ItemStack stack) { return true; }
    public int getMaxStackSize() { return 64; }
}
