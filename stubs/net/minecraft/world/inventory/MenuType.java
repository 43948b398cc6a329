// Stand-in for Minecraft 1.20.1 (no registry serves it): a menu kind that builds its menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int id, Inventory inventory); }
    private final MenuSupplier<T> supplier;
    public MenuType(MenuSupplier<T> supplier) { this.supplier = supplier; }
    public T create(int id, Inventory inventory) { return supplier.create(id, inventory); }
}
