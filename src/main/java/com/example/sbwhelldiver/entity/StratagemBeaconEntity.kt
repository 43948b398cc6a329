/*
 * Launch records the call and throws a stratagem beacon from the player's eyes. tick flies it
 * until it strikes a block, and on the server the impact becomes a StratagemMarkerEntity carrying
 * the call. StratagemCall holds the stratagem id, the caller, the throw point and the yaw, and
 * round-trips through NBT.
 */
package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.init.ModSounds
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.protocol.Packet
import net.minecraft.network.protocol.game.ClientGamePacketListener
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.Level
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import net.minecraftforge.network.NetworkHooks
import java.util.UUID

class StratagemCall(val id: String, val owner: UUID?, val from: Vec3, val yaw: Float) {
    fun save(n: CompoundTag) {
        n.putString("Stratagem", id)
        owner?.let { n.putUUID("Owner", it) }
        AbstractHellpodEntity.putVec(n, "From", from)
        n.putFloat("Yaw", yaw)
    }

    companion object {
        /**
         * Returns null when no id was saved, so a beacon or marker saved without a call loads
         * without one.
         */
        fun load(n: CompoundTag) = if (!n.contains("Stratagem")) null else StratagemCall(
            n.getString("Stratagem"), if (n.hasUUID("Owner")) n.getUUID("Owner") else null,
            AbstractHellpodEntity.getVec(n, "From"), n.getFloat("Yaw"),
        )
    }
}

class StratagemBeaconEntity(type: EntityType<*>, level: Level) : Entity(type, level) {
    private var call: StratagemCall? = null

    fun launch(player: Player, id: String) {
        call = StratagemCall(id, player.uuid, player.position(), player.yRot)
        setPos(player.eyePosition)
        // The beacon starts at 1.2 blocks per tick along the look direction.
        deltaMovement = player.lookAngle.scale(1.2)
    }

    override fun tick() {
        super.tick()
        val from = position()
        val to = from.add(deltaMovement)
        // Only block colliders stop it; fluids and entities are passed through.
        val hit = level().clip(ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
        if (hit.type == HitResult.Type.MISS) {
            setPos(to)
            // Applies drag of 0.99, then gravity of 0.05, each tick.
            deltaMovement = deltaMovement.scale(0.99).add(0.0, -0.05, 0.0)
            return
        }
        // On the client the beacon halts at the hit until the server removes it.
        if (level().isClientSide) return
        // If the marker cannot be created, the beacon stays and retries on the next tick.
        val marker = ModEntities.STRATAGEM_MARKER.get().create(level()) ?: return
        marker.setPos(hit.location)
        call?.let(marker::mark)
        level().addFreshEntity(marker)
        ModSounds.EVENTS["beacon_deploy"]?.get()?.let { level().playSound(null, x, y, z, it, SoundSource.PLAYERS, 1f, 1f) }
        discard()
    }

    override fun defineSynchedData() {}

    override fun getAddEntityPacket(): Packet<ClientGamePacketListener> = NetworkHooks.getEntitySpawningPacket(this)

    override fun readAdditionalSaveData(n: CompoundTag) {
        call = StratagemCall.load(n)
    }

    override fun addAdditionalSaveData(n: CompoundTag) {
        call?.save(n)
    }
}
