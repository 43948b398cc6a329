package com.example.sbwhelldiver.entity

import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.Level
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Spins and lays its mines one by one on a sunflower spiral around the pod. */
class MineDispenserEntity(type: EntityType<out MineDispenserEntity>, level: Level) : AbstractHellpodEntity(type, level) {
    /** Mines still loaded, at most 64. */
    var mineCount = profile.stock
        private set
    private var spin = 0f
    private var spinO = 0f

    fun interpolatedSpin(partial: Float) = spinO + (spin - spinO) * partial

    override fun keepOld() {
        spinO = spin
    }

    override fun work(): Boolean {
        if (mineCount <= 0) return false
        spin += 24f
        if (phaseAge % 3 != 0) return true
        val laid = profile.stock - mineCount
        val mine = profile.weapon.shot?.get()?.create(level()) ?: return false
        val angle = laid * 2.39996
        val r = 2.5 + 10.0 * sqrt((laid + 1.0) / profile.stock)
        val at = ground.add(cos(angle) * r, 0.0, sin(angle) * r)
        // On the ground at its own x and z, found from two blocks above the pod's.
        mine.setPos(level().clip(ClipContext(at.add(0.0, 2.0, 0.0), at.add(0.0, -8.0, 0.0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mine)).location)
        if (level().addFreshEntity(mine)) mineCount--
        return true
    }

    override fun addAdditionalSaveData(tag: CompoundTag) {
        super.addAdditionalSaveData(tag)
        tag.putInt("Mines", mineCount)
        tag.putFloat("Spin", spin)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        super.readAdditionalSaveData(tag)
        mineCount = tag.getInt("Mines").coerceIn(0, 64)
        spin = tag.getFloat("Spin")
    }
}
