package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance
import com.example.sbwhelldiver.LOGGER
import com.example.sbwhelldiver.entity.MineDispenserEntity

object MinefieldClientScene {
    private val warned = mutableSetOf<String>()

    /** Warns once per profile when the model lacks a loaded-mine bone for a mine the dispenser still holds. */
    fun checkLinkage(d: MineDispenserEntity, instance: VehicleModelInstance) {
        val missing = (0 until d.mineCount).count { instance.getIndex(MountedMineRenderer.BONES[it]) < 0 }
        if (missing > 0 && warned.add(d.profile.id)) LOGGER.warn("{}: {} loaded mines have no bone in the model", d.profile.id, missing)
    }
}
