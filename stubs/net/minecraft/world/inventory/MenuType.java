// Stand-in for Minecraft 1.20.1: a menu kind that builds its menu.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {}
