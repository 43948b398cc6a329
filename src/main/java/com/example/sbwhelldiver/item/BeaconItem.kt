package com.example.sbwhelldiver.item

import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.menu.BeaconLoadoutMenu
import com.example.sbwhelldiver.network.BeaconNetwork
import com.example.sbwhelldiver.stratagem.StratagemCooldownState
import com.example.sbwhelldiver.stratagem.StratagemDefinition
import com.example.sbwhelldiver.stratagem.Stratagems
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResultHolder
import net.minecraft.world.SimpleMenuProvider
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level

/**
 * The stratagem beacon. Sneak-use opens its loadout; a code entered while holding it (input) arms
 * it; use throws it when armed. Loadout, entered code and armed stratagem live in the stack's tag.
 */
class BeaconItem(properties: Properties) : Item(properties) {
    override fun use(level: Level, player: Player, hand: InteractionHand): InteractionResultHolder<ItemStack> {
        val stack = player.getItemInHand(hand)
        if (level.isClientSide) return InteractionResultHolder.success(stack)
        if (player.isShiftKeyDown) {
            player.openMenu(SimpleMenuProvider({ id, inventory, _ -> BeaconLoadoutMenu(id, inventory, stack) }, stack.hoverName))
            return InteractionResultHolder.success(stack)
        }
        val id = armed(stack) ?: return InteractionResultHolder.fail(stack)
        val beacon = ModEntities.STRATAGEM_BEACON.get().create(level) ?: return InteractionResultHolder.fail(stack)
        if (!cooldowns(player) { it.call(id, level.gameTime) }) return InteractionResultHolder.fail(stack)
        beacon.launch(player, id)
        level.addFreshEntity(beacon)
        stack.orCreateTag.remove(ARMED)
        return InteractionResultHolder.consume(stack)
    }

    companion object {
        private const val LOADOUT = "Loadout"
        private const val CODE = "Code"
        private const val ARMED = "Armed"
        private const val COOLDOWNS = "sbw_helldiver_cooldowns"

        /** Unknown ids stay as null slots. */
        fun loadout(stack: ItemStack): List<StratagemDefinition?> =
            stack.tag?.getString(LOADOUT).orEmpty().split(',').filter { it.isNotEmpty() }.map(Stratagems::get)

        fun setLoadout(stack: ItemStack, ids: List<String>) {
            val tag = stack.orCreateTag
            tag.putString(LOADOUT, ids.joinToString(","))
            tag.remove(CODE)
            tag.remove(ARMED)
        }

        fun entered(stack: ItemStack): List<Int> = stack.tag?.getIntArray(CODE)?.toList().orEmpty()

        fun armed(stack: ItemStack): String? = stack.tag?.getString(ARMED)?.takeIf { it.isNotEmpty() }

        /**
         * One direction entered with the beacon in the main hand. A prefix that matches no command
         * is refused and cleared; a full code arms the beacon if the cooldowns allow it. True when armed.
         */
        fun input(player: Player, direction: Int): Boolean {
            val stack = player.mainHandItem
            if (stack.item !is BeaconItem || direction !in Stratagems.UP..Stratagems.LEFT) return false
            val tag = stack.orCreateTag
            val loadout = loadout(stack)
            val code = entered(stack) + direction
            val matches = Stratagems.matching(Stratagems.commands(loadout), code)
            val full = matches.firstOrNull { it.code == code }
            tag.remove(ARMED)
            if (matches.isEmpty() || full != null) tag.remove(CODE) else tag.putIntArray(CODE, code.toIntArray())
            val now = player.level().gameTime
            val allowed = cooldowns(player) { state ->
                state.equip(loadout.mapNotNull { it?.id })
                full != null && state.available(full.id, now)
            }
            if (allowed) tag.putString(ARMED, full!!.id)
            return allowed
        }

        /** The player's cooldowns, kept in its persistent data; every change is sent to its client. */
        fun <T> cooldowns(player: Player, change: (StratagemCooldownState) -> T): T {
            val state = StratagemCooldownState()
            state.load(player.persistentData.getCompound(COOLDOWNS))
            val result = change(state)
            val saved = state.save()
            player.persistentData.put(COOLDOWNS, saved)
            BeaconNetwork.sync(player, saved)
            return result
        }
    }
}
