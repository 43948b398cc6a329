package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.item.BeaconItem
import com.example.sbwhelldiver.stratagem.StratagemCategory
import com.example.sbwhelldiver.stratagem.Stratagems
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.protocol.Packet
import net.minecraft.network.protocol.game.ClientGamePacketListener
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraftforge.network.NetworkHooks

class StratagemMarkerEntity(type: EntityType<*>, level: Level) : Entity(type, level) {
    private var call: StratagemCall? = null
    private var remaining = 0

    fun mark(call: StratagemCall) {
        this.call = call
        remaining = HelldiversConfig.dropDelayTicks.get()
    }

    override fun tick() {
        super.tick()
        val server = level() as? ServerLevel ?: return
        if (--remaining > 0) return
        call?.let { arrive(server, it) }
        discard()
    }

    private fun arrive(server: ServerLevel, call: StratagemCall) {
        val owner = call.owner?.let { server.getEntity(it) } as? Player
        val now = server.gameTime
        if (call.id == Stratagems.eagleRearm.id) {
            owner?.let { BeaconItem.cooldowns(it) { state -> state.rearm(now) } }
            return
        }
        if (Stratagems.get(call.id)?.category == StratagemCategory.RED) {
            val eagle = ModEntities.EAGLE.get().create(server) ?: return
            val attack = EagleAttack.fromId(call.id)
            eagle.configure(position(), EagleFlight.heading(call.from, position(), call.yaw, attack.perpendicular), attack, call.owner)
            if (!server.addFreshEntity(eagle)) return
        } else if (AbstractHellpodEntity.drop(server, call.id, position(), owner) == null) return
        owner?.let { BeaconItem.cooldowns(it) { state -> state.used(call.id, now) } }
    }

    override fun defineSynchedData() {}

    override fun getAddEntityPacket(): Packet<ClientGamePacketListener> = NetworkHooks.getEntitySpawningPacket(this)

    override fun readAdditionalSaveData(n: CompoundTag) {
        call = StratagemCall.load(n)
        remaining = n.getInt("Remaining")
    }

    override fun addAdditionalSaveData(n: CompoundTag) {
        call?.save(n)
        n.putInt("Remaining", remaining)
    }
}
