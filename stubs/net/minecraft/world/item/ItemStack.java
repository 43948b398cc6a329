// Stand-in for Minecraft 1.20.1: an item with a count.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }
    public Item getItem() { return item; }
    public Item m_41720_() { return item; }
    public CompoundTag getTag() { return tag; }
    public CompoundTag getOrCreateTag() { return tag == null ? tag = new CompoundTag() : tag; }
    /**
     * Gives the item's Java class name, not Minecraft's translated item name.
     */
    public Component getHoverName() { return Component.literal(item == null ? "Air" : item.getClass().getSimpleName()); }
    public boolean isEmpty() { return item == null || count <= 0; }
}
