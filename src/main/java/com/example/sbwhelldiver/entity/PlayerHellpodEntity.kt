package com.example.sbwhelldiver.entity

import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

/** The reinforcement pod carries its owner down and lets them out beside it; the supply pod lands, opens and wears out. */
class PlayerHellpodEntity(type: EntityType<out PlayerHellpodEntity>, level: Level) : AbstractHellpodEntity(type, level) {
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
}
