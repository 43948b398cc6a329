package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance
import com.example.sbwhelldiver.entity.AbstractHellpodEntity
import com.example.sbwhelldiver.entity.GrenadierBattlementEntity
import java.util.WeakHashMap

/** The battlement's sight view: while enabled, the optic lens opens when the entity looks through its sight. */
object GrenadierClientScene {
    var enabled = true
    val sighted: MutableSet<AbstractHellpodEntity> = java.util.Collections.newSetFromMap(WeakHashMap())

    fun rendered(pod: AbstractHellpodEntity, instance: VehicleModelInstance, partial: Float, yaw: Float) {
        if (enabled && pod is GrenadierBattlementEntity && pod.throughSight() && instance.getBone("optic_lens") != null) sighted += pod
        else sighted -= pod
    }
}
