package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance
import com.example.sbwhelldiver.entity.AbstractHellpodEntity.Companion.DEG
import com.example.sbwhelldiver.entity.HmgEmplacementEntity
import org.joml.Vector3f
import java.util.WeakHashMap

/** Keeps each emplacement's last rendered barrel tip (model space, yaw-turned) for effects drawn apart from the model. */
object HmgClientScene {
    val barrelTips = WeakHashMap<HmgEmplacementEntity, Vector3f>()

    fun rendered(hmg: HmgEmplacementEntity, instance: VehicleModelInstance, partial: Float, yaw: Float) {
        val bone = instance.getIndex("barrel")
        if (bone < 0) return
        barrelTips[hmg] = instance.getGlobalTransform(bone).transformPosition(Vector3f(0f, 0f, -1f))
            .rotateY((180f - yaw) * DEG)
    }
}
