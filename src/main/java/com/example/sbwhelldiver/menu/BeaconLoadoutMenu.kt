/*
 * Shows a beacon's loadout as four one-card slots above the player's 36 inventory slots. The
 * constructor rebuilds cards from the ids in the beacon's tag into a container that belongs to
 * this menu alone. When the menu is removed, the slot contents are written back with setLoadout,
 * which also clears any entered code and armed stratagem. The beacon is the very stack object
 * taken from the hand, so stillValid can compare identity and the write lands on it.
 */
package com.example.sbwhelldiver.menu

import com.example.sbwhelldiver.init.ModMenus
import com.example.sbwhelldiver.item.BeaconItem
import com.example.sbwhelldiver.stratagem.Stratagems
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.SimpleContainer
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.entity.player.Player
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.Slot
import net.minecraft.world.item.ItemStack
import net.minecraftforge.registries.ForgeRegistries

/**
 * The beacon's loadout: four card slots over the player's inventory. Cards put here move into the
 * beacon (its Loadout tag) when the menu closes; opening it again gives them back as cards.
 */
class BeaconLoadoutMenu(id: Int, inventory: Inventory, private val beacon: ItemStack = ItemStack.EMPTY) :
    AbstractContainerMenu(ModMenus.BEACON_LOADOUT.get(), id) {
    private val cards = SimpleContainer(SIZE)

    init {
        // Unknown ids are dropped before indexing, so later cards shift left. An id with no item
        // of that name leaves its slot empty.
        BeaconItem.loadout(beacon).filterNotNull().forEachIndexed { i, d ->
            ForgeRegistries.ITEMS.getValue(ResourceLocation("sbw_helldiver", d.id))?.let { cards.setItem(i, ItemStack(it)) }
        }
        // Card slots sit at x 53, 71, 89 and 107, y 35, and each takes one item that
        // Stratagems.fromItem accepts.
        for (i in 0 until SIZE) addSlot(object : Slot(cards, i, 53 + i * 18, 35) {
            override fun mayPlace(stack: ItemStack) = Stratagems.fromItem(stack) != null
            override fun getMaxStackSize() = 1
        })
        // Indices 0 to 8 are the hotbar row at y 142. Indices 9 to 35 fill rows at y 66 + (i / 9)
        // × 18, that is 84, 102 and 120. x is 8 + column × 18.
        for (i in 0 until 36) addSlot(Slot(inventory, i, 8 + i % 9 * 18, if (i < 9) 142 else 66 + i / 9 * 18))
    }

    /**
     * Shift-click moves nothing in either direction.
     */
    override fun quickMoveStack(player: Player, index: Int): ItemStack = ItemStack.EMPTY

    /**
     * The client copy has no beacon and never closes itself. The server copy closes once the main
     * hand holds a different stack object.
     */
    override fun stillValid(player: Player) = beacon.isEmpty || player.mainHandItem === beacon

    override fun removed(player: Player) {
        super.removed(player)
        // Cards are not handed back: their ids go into the tag, empty slots are skipped so the
        // list is compacted, and the container goes away with the menu.
        if (!beacon.isEmpty) {
            BeaconItem.setLoadout(beacon, (0 until SIZE).mapNotNull { Stratagems.fromItem(cards.getItem(it))?.id })
        }
    }

    companion object {
        private const val SIZE = 4
    }
}
