/*
 * Sets up one versioned channel with two messages. Input carries one direction from a client, and
 * its server handler passes it to BeaconItem.input for the sending player on the main thread.
 * Cooldowns carries a saved cooldown tag to a client, where StratagemCooldownClient.receive takes
 * it. register has to run before either message is sent.
 */
package com.example.sbwhelldiver.network

import com.example.sbwhelldiver.client.StratagemCooldownClient
import com.example.sbwhelldiver.item.BeaconItem
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Player
import net.minecraftforge.network.NetworkRegistry
import net.minecraftforge.network.PacketDistributor
import net.minecraftforge.network.simple.SimpleChannel

/** The mod's channel: code input goes to the server, cooldowns come back to the client. */
object BeaconNetwork {
    /**
     * Both sides must report this exact version string to connect.
     */
    private const val VERSION = "1"
    val CHANNEL: SimpleChannel = NetworkRegistry.newSimpleChannel(
        ResourceLocation("sbw_helldiver", "beacon"), { VERSION }, VERSION::equals, VERSION::equals,
    )

    /** One direction (Stratagems.UP..LEFT) entered while holding the beacon. */
    class Input(val direction: Int)

    /** The player's saved StratagemCooldownState. */
    class Cooldowns(val state: CompoundTag)

    fun register() {
        // Discriminator 0, with the direction written as a var-int; a packet with no sender does
        // nothing.
        CHANNEL.registerMessage(0, Input::class.java, { m, b -> b.writeVarInt(m.direction) }, { Input(it.readVarInt()) }) { m, c ->
            c.get().enqueueWork { c.get().sender?.let { BeaconItem.input(it, m.direction) } }
            c.get().setPacketHandled(true)
        }
        // Discriminator 1; a tag that reads back as null becomes an empty one.
        CHANNEL.registerMessage(1, Cooldowns::class.java, { m, b -> b.writeNbt(m.state) }, { Cooldowns(it.readNbt() ?: CompoundTag()) }) { m, c ->
            c.get().enqueueWork { StratagemCooldownClient.receive(m.state) }
            c.get().setPacketHandled(true)
        }
    }

    fun sync(player: Player, state: CompoundTag) {
        // A client-side player is skipped, so BeaconItem.cooldowns run on the client sends
        // nothing.
        if (player is ServerPlayer) CHANNEL.send(PacketDistributor.PLAYER.with { player }, Cooldowns(state))
    }
}
