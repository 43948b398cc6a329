// Stand-in for Minecraft 1.20.1: a menu constructor with a title.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public class SimpleMenuProvider implements MenuProvider {
    private final MenuConstructor menu;
    /**
     * The title is dropped; Minecraft returns it from getDisplayName.
     */
    public SimpleMenuProvider(MenuConstructor menu, Component title) { this.menu = menu; }
    @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return menu.createMenu(id, inventory, player); }
}
