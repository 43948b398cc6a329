package com.example.sbwhelldiver.entity

import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

/** The reinforcement pod carries its owner down and lets them out beside it; the supply pod hands one full heal to each player who comes, until its stock is gone. */
class PlayerHellpodEntity(type: EntityType<out PlayerHellpodEntity>, level: Level) : AbstractHellpodEntity(type, level) {
    private var stock = profile.stock
    private val served = mutableSetOf<java.util.UUID>()

    /** The exact point on the fall curve at the partial tick, which tick interpolation only approximates. */
    fun visualOrigin(partial: Float) =
        if (phase == Phase.FALLING) rest.add(0.0, fallOffset(phaseAge - 1 + partial.toDouble()), 0.0) else getPosition(partial)

    override fun falling() {
        if (profile.isSupply) return
        owner()?.let {
            val at = if (phaseAge >= FALL_TICKS) ground.add(Vec3(0.0, 0.0, 1.5).yRot(-yRot * DEG)) else position().add(0.0, 0.5, 0.0)
            it.teleportTo(at.x, at.y, at.z)
            it.deltaMovement = Vec3.ZERO
        }
    }

    override fun work(): Boolean {
        if (!profile.isSupply) return false
        for (p in level().getEntitiesOfClass(Player::class.java, boundingBox.inflate(2.0)) { it.isAlive && it.uuid !in served }) {
            if (stock <= 0) break
            served += p.uuid
            stock--
            p.heal(p.maxHealth)
        }
        return stock > 0
    }

    override fun addAdditionalSaveData(tag: CompoundTag) {
        super.addAdditionalSaveData(tag)
        tag.putInt("Stock", stock)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        super.readAdditionalSaveData(tag)
        stock = tag.getInt("Stock")
    }
}
