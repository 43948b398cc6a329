// Stand-in for Minecraft 1.20.1: an item kind.
package net.minecraft.world.item;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    /**
     * Properties are ignored, unlike Minecraft, which reads stack size and durability from them.
     */
    public Item(Properties p) {}
    @Override public Item asItem() { return this; }
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
    public static class Properties {}
}
