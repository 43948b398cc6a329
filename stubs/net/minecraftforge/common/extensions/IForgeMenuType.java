// Stand-in for Forge: menu types whose client copy may read extra data sent on opening.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IForgeMenuType {
    interface Factory<T extends AbstractContainerMenu> { T create(int id, Inventory inventory, FriendlyByteBuf data); }

    static <T extends AbstractContainerMenu> MenuType<T> create(Factory<T> factory) { return new MenuType<>(); }
}
