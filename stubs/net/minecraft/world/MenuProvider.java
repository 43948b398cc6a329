// Stand-in for Minecraft 1.20.1: something that opens a titled menu.
package net.minecraft.world;

import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {}
