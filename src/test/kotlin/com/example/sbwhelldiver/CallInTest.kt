/*
 * Drives one player through the whole call-in path on the shared level. The test fills the loadout
 * through the menu, enters codes as Input messages, throws the armed beacon, and ticks until a
 * marker, eagle or hellpod appears. It then reads cooldowns back through BeaconItem.cooldowns.
 * Each block builds on the state the last one left, both the cooldown tag in the player's
 * persistent data and the armed id on the one beacon stack, so the blocks only pass in this order.
 */
package com.example.sbwhelldiver

import com.example.sbwhelldiver.client.StratagemCooldownClient
import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.entity.AbstractHellpodEntity
import com.example.sbwhelldiver.entity.EagleAttack
import com.example.sbwhelldiver.entity.EagleEntity
import com.example.sbwhelldiver.entity.StratagemMarkerEntity
import com.example.sbwhelldiver.init.ModItems
import com.example.sbwhelldiver.item.BeaconItem
import com.example.sbwhelldiver.menu.BeaconLoadoutMenu
import com.example.sbwhelldiver.network.BeaconNetwork
import com.example.sbwhelldiver.stratagem.Stratagems
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.Entity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import net.minecraftforge.network.simple.SimpleChannel
import net.minecraftforge.userdev.StandInLauncher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CallInTest {
    /**
     * Read on every access, so each use goes to whatever level StandInLauncher holds at that
     * moment.
     */
    private val level get() = StandInLauncher.level()

    private fun <T : Entity> near(c: Class<T>, at: Vec3) =
        level.m_6443_(c, AABB(at, at).m_82400_(48.0)) { !it.m_213877_() }

    // A player with a three-card loadout calls a 500kg eagle and a sentry, is refused while they are inbound or cool down, and rearms.
    @Test
    fun callInFromLoadoutToRearm() {
        StandInLauncher.load(false)
        // x 5000 keeps this run away from the blocks ClientTest sets and clears around x 0 on the
        // same level.
        val origin = Vec3(5000.5, 64.0, 0.5)
        // Sets every position of a 49 by 49 square at y 63, one below origin: x 4976 to 5024, z
        // -24 to 24.
        for (x in -24..24) for (z in -24..24) level.m_46597_(BlockPos(5000 + x, 63, z), Blocks.f_50069_.m_49966_())
        val player = ServerPlayer(level)
        player.m_146884_(origin)
        player.m_146926_(10f)
        // enter reads the armed id right after sending, so each Input must reach BeaconItem.input
        // before sendToServer returns; this field is cleared at the end.
        SimpleChannel.client = player
        val beacon = ItemStack(ModItems.BEACON.get())
        player.setItemInHand(InteractionHand.MAIN_HAND, beacon)
        // Whether use opens the menu or throws the beacon depends on isShiftKeyDown at the moment
        // it is called.
        val use = { ModItems.BEACON.get().use(level, player, InteractionHand.MAIN_HAND) }

        player.isShiftKeyDown = true
        use()
        val menu = player.containerMenu as BeaconLoadoutMenu
        listOf(ModItems.EAGLE_500KG_BOMB, ModItems.MACHINE_GUN_SENTRY, ModItems.SHIELD_GENERATOR)
            .forEachIndexed { i, card -> menu.getSlot(i).set(ItemStack(card.get())) }
        // Calling removed directly writes the three ids into the beacon's tag; the empty fourth
        // slot is skipped.
        menu.removed(player)
        player.isShiftKeyDown = false
        assertEquals(listOf("eagle_500kg_bomb", "machine_gun_sentry", "shield_generator"), BeaconItem.loadout(beacon).map { it?.id })

        // Sends the directions one at a time, then returns the beacon's armed id, or null if none
        // is armed.
        fun enter(code: List<Int>): String? {
            code.forEach { BeaconNetwork.CHANNEL.sendToServer(BeaconNetwork.Input(it)) }
            return BeaconItem.armed(beacon)
        }
        val id = EagleAttack.HEAVY_BOMB.id
        val code = Stratagems.get(id)!!.code
        // The test expects UP then LEFT to be a prefix of no command here, so input must clear the
        // entered code rather than keep it.
        assertNull(enter(listOf(Stratagems.UP, Stratagems.LEFT)), "wrong code armed")
        assertTrue(BeaconItem.entered(beacon).isEmpty(), "wrong code kept")
        assertEquals(id, enter(code))

        // Thrown, lands, marks; the eagle starts at once and the call arrives after dropDelayTicks.
        fun call(): StratagemMarkerEntity {
            // use throws the armed beacon and clears ARMED. The loop ticks until a marker appears
            // near origin, failing after 100 ticks.
            use()
            var ticks = 0
            while (near(StratagemMarkerEntity::class.java, origin).isEmpty()) {
                level.tick()
                assertTrue(ticks++ < 100, "beacon never landed")
            }
            // single also fails if an older marker is still present.
            return near(StratagemMarkerEntity::class.java, origin).single()
        }
        val marker = call()
        // call set inboundUntil for the heavy bomb, so available is false and the same code no
        // longer arms.
        assertNull(enter(code), "armed while inbound")
        level.tick()
        val eagle = near(EagleEntity::class.java, marker.m_20182_()).single()
        assertEquals(EagleAttack.HEAVY_BOMB, eagle.attack)
        assertEquals(marker.m_20182_(), eagle.target)
        val throwDirection = marker.m_20182_().m_82546_(origin).m_82542_(1.0, 0.0, 1.0).m_82541_()
        // A dot product above 0.99 allows about 8.1 degrees between the eagle's run and
        // throwDirection when both are unit length.
        assertTrue(eagle.runDirection.m_82526_(throwDirection) > 0.99, "eagle does not fly from the thrower")
        var ticks = 0
        player.m_146884_(origin.m_82520_(0.0, 0.0, 200.0)) // out of the blast
        player.m_20242_(true)
        // Ticks until the marker is removed, at most 1200 ticks; comparing tick() with Unit only
        // folds the tick into the assertion.
        while (!marker.m_213877_()) assertTrue(ticks++ < 1200 && level.tick() == Unit, "marker kept")
        // The strike must be complete and the marker must have outlived dropDelayTicks.
        assertTrue(eagle.strikeComplete && ticks > HelldiversConfig.dropDelayTicks.get(), "marker gone before the strike")
        player.m_146884_(origin)

        // Reading goes through cooldowns, which also saves and sends the state, so each call
        // re-syncs the client before the client-side comparison below.
        val uses = { BeaconItem.cooldowns(player) { it.entry(id).remaining } }
        // used runs on arrival and takes one use from the eagle, leaving one fewer than
        // defaultUses.
        assertEquals(EagleAttack.HEAVY_BOMB.defaultUses - 1, uses())
        assertEquals(uses(), StratagemCooldownClient.state.entry(id).remaining, "client not synced")
        // Arrival set readyAt past the current time, so available is false again.
        assertNull(enter(code), "armed while cooling down")

        // A hellpod lands 20 ticks after the countdown; another beacon keeps its cooldown.
        val sentry = Stratagems.get("machine_gun_sentry")!!
        assertEquals(sentry.id, enter(sentry.code))
        call()
        ticks = 0
        // Waits at most 400 ticks for any hellpod near origin to leave FALLING. The count starts
        // when call returns, so the assertion below expects exactly dropDelayTicks + 20 ticks.
        while (near(AbstractHellpodEntity::class.java, origin).none { it.phase != AbstractHellpodEntity.Phase.FALLING }) assertTrue(ticks++ < 400 && level.tick() == Unit)
        assertEquals(HelldiversConfig.dropDelayTicks.get() + 20, ticks)
        // A second beacon holding only shield_generator. Entering DOWN runs equip with that
        // loadout and saves the state, which must leave the sentry's entry untouched.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack(ModItems.BEACON.get()).also { BeaconItem.setLoadout(it, listOf("shield_generator")) })
        enter(listOf(Stratagems.DOWN))
        player.setItemInHand(InteractionHand.MAIN_HAND, beacon)
        assertNull(enter(sentry.code), "another beacon reset the cooldown")

        // After the rearm call is thrown and dropDelayTicks more ticks pass, the heavy bomb must
        // be back at defaultUses.
        assertEquals(Stratagems.eagleRearm.id, enter(Stratagems.eagleRearm.code))
        call()
        repeat(HelldiversConfig.dropDelayTicks.get()) { level.tick() }
        assertEquals(EagleAttack.HEAVY_BOMB.defaultUses, uses())

        // The owner offline at zero: the call stops blocking once it can no longer arrive.
        val shield = Stratagems.get("shield_generator")!!
        assertEquals(shield.id, enter(shield.code))
        call()
        // With the player removed, nothing clears the call except inboundUntil, which call set to
        // dropDelayTicks + 200 past the throw. The loop below waits out that span, counted from
        // the marker's arrival.
        level.removeEntity(player)
        repeat(HelldiversConfig.dropDelayTicks.get() + 200) { level.tick() }
        level.m_7967_(player)
        // The shield was never used, so its readyAt is still 0 and only inboundUntil could have
        // refused it.
        assertEquals(shield.id, enter(shield.code), "blocked by a call that never arrived")
        // Cleared so that later tests do not send channel messages through this player.
        SimpleChannel.client = null
    }
}
