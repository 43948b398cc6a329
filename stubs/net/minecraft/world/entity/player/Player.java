// Stand-in for Minecraft 1.20.1: a plain constructible player with an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.world.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private boolean shiftKeyDown;
    private int menuId;
    public AbstractContainerMenu containerMenu;
    /**
     * The name is ignored in this stub.
     */
    public Player(Level level, String name) { super(EntityType.PLAYER, level); }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public ItemStack m_21205_() { return getMainHandItem(); }
    public ItemStack getItemInHand(InteractionHand h) { return getMainHandItem(); }
    public void setItemInHand(InteractionHand h, ItemStack s) { inventory.setItem(inventory.selected, s); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }
    /**
     * Any player gets the menu here; in Minecraft only a server player opens one.
     */
    public void openMenu(MenuProvider p) { containerMenu = p.createMenu(++menuId, inventory, this); }
}
