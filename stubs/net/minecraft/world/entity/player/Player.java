// Stand-in for Minecraft 1.20.1 (no registry serves it): a plain constructible player with a name and inventory.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private ItemStack offhand = ItemStack.EMPTY;
    private boolean shiftKeyDown;
    private int menuId;
    public AbstractContainerMenu containerMenu;
    public Player(Level level, String name) { super(EntityType.PLAYER, level); this.name = name; }
    public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public ItemStack m_21205_() { return getMainHandItem(); }
    public ItemStack getItemInHand(InteractionHand h) { return h == InteractionHand.MAIN_HAND ? getMainHandItem() : offhand; }
    public void setItemInHand(InteractionHand h, ItemStack s) { if (h == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, s); else offhand = s; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }
    public void openMenu(MenuProvider p) { containerMenu = p.createMenu(++menuId, inventory, this); }
}
