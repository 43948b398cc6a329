/*
 * mark sets a delay, and the marker counts it down once per server tick. At the right moment it
 * sends the eagle or hellpod, and at zero it settles the caller's cooldown. After that it stays
 * only while an eagle it sent is still striking. remaining lives in synched entity data, so
 * clients see the countdown.
 */
package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.item.BeaconItem
import com.example.sbwhelldiver.stratagem.StratagemCategory
import com.example.sbwhelldiver.stratagem.Stratagems
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.protocol.Packet
import net.minecraft.network.protocol.game.ClientGamePacketListener
import net.minecraft.network.syncher.EntityDataAccessor
import net.minecraft.network.syncher.EntityDataSerializers
import net.minecraft.network.syncher.SynchedEntityData
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraftforge.network.NetworkHooks
import java.util.UUID

/**
 * The landed beacon: counts the call down (synced, so the beacon shows it) and sends it so it
 * arrives at zero; an eagle flies its own call-in from the landing and the marker waits for its strike.
 */
class StratagemMarkerEntity(type: EntityType<*>, level: Level) : Entity(type, level) {
    /**
     * Cleared after arrival; a null call means the countdown is over.
     */
    private var call: StratagemCall? = null
    /** The eagle or hellpod that the call sent. */
    private var sent: UUID? = null
    var remaining: Int
        get() = entityData.get(REMAINING)
        private set(ticks) = entityData.set(REMAINING, ticks)

    fun mark(call: StratagemCall) {
        this.call = call
        remaining = HelldiversConfig.dropDelayTicks.get()
    }

    override fun tick() {
        super.tick()
        val server = level() as? ServerLevel ?: return
        // Eagles are sent on the first tick, hellpods once remaining ≤ FALL_TICKS − 20 (with
        // FALL_TICKS 60 and a 100-tick delay, at 40). An eagle rearm never sends anything. A
        // failed send leaves sent null and is retried on the next tick.
        call?.let {
            if (remaining > 0) remaining--
            // A hellpod falls a fixed time and lands 20 ticks after zero.
            if (sent == null && it.id != Stratagems.eagleRearm.id &&
                (eagle(it) || remaining <= AbstractHellpodEntity.FALL_TICKS - 20)) sent = send(server, it)?.uuid
            // Returns before the discard check, so the marker lives at least until zero.
            if (remaining > 0) return
            arrive(server, it)
            call = null
        }
        // The marker stays only while sent is a loaded EagleEntity with an unfinished strike; a
        // hellpod, a missing entity or nothing sent removes it at once.
        if ((sent?.let(server::getEntity) as? EagleEntity)?.strikeComplete == false) return
        discard()
    }

    private fun eagle(call: StratagemCall) = Stratagems.get(call.id)?.category == StratagemCategory.RED

    private fun send(server: ServerLevel, call: StratagemCall): Entity? {
        // Hellpods go through AbstractHellpodEntity.drop, with the caller passed in only if
        // loaded.
        if (!eagle(call)) return AbstractHellpodEntity.drop(server, call.id, position(), call.owner?.let(server::getEntity) as? Player)
        val eagle = ModEntities.EAGLE.get().create(server) ?: return null
        val attack = EagleAttack.fromId(call.id)
        eagle.configure(position(), EagleFlight.heading(call.from, position(), call.yaw, attack.perpendicular), attack, call.owner)
        // Returns null if the level refuses the eagle, leaving sent unset.
        return eagle.takeIf { server.addFreshEntity(it) }
    }

    private fun arrive(server: ServerLevel, call: StratagemCall) {
        // Nothing is settled if the caller is not a loaded player in this level.
        val owner = call.owner?.let { server.getEntity(it) } as? Player ?: return
        val now = server.gameTime
        BeaconItem.cooldowns(owner) { state ->
            state.entry(call.id).inboundUntil = 0
            // A rearm resets; any other call counts as used only if something was actually sent.
            if (call.id == Stratagems.eagleRearm.id) state.rearm(now) else if (sent != null) state.used(call.id, now)
        }
    }

    /**
     * Starts at 0 until mark or load sets it.
     */
    override fun defineSynchedData() = entityData.define(REMAINING, 0)

    override fun getAddEntityPacket(): Packet<ClientGamePacketListener> = NetworkHooks.getEntitySpawningPacket(this)

    override fun readAdditionalSaveData(n: CompoundTag) {
        call = StratagemCall.load(n)
        sent = if (n.hasUUID("Sent")) n.getUUID("Sent") else null
        remaining = n.getInt("Remaining")
    }

    override fun addAdditionalSaveData(n: CompoundTag) {
        call?.save(n)
        sent?.let { n.putUUID("Sent", it) }
        n.putInt("Remaining", remaining)
    }

    companion object {
        val REMAINING: EntityDataAccessor<Int> = SynchedEntityData.defineId(StratagemMarkerEntity::class.java, EntityDataSerializers.INT)
    }
}
