// Stand-in for Minecraft 1.20.1: a server/client menu of one type.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    /**
     * The type and id are dropped here; Minecraft keeps both on the menu.
     */
    protected AbstractContainerMenu(MenuType<?> type, int containerId) {}
    protected Slot addSlot(Slot s) { f_38839_.add(s); return s; }
    public Slot getSlot(int i) { return f_38839_.get(i); }
    public void removed(Player player) {}
    public abstract boolean stillValid(Player player);
    public abstract ItemStack quickMoveStack(Player player, int slot);
}
