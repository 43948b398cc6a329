package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance
import com.example.sbwhelldiver.entity.SentryHellpodEntity
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener
import org.joml.Vector3f
import java.util.WeakHashMap

/** Captures each laser sentry's beam origin in view space for the post pass; a reload drops stale captures. */
object LaserPostVisual : ResourceManagerReloadListener {
    val origins = WeakHashMap<SentryHellpodEntity, Vector3f>()

    fun capture(s: SentryHellpodEntity, instance: VehicleModelInstance, p: PoseStack) {
        val bone = instance.getIndex(s.profile.muzzleBone ?: "barrel")
        val local = if (bone >= 0) instance.getGlobalTransform(bone).getTranslation(Vector3f()) else Vector3f()
        origins[s] = p.m_85850_().m_252922_().transformPosition(local)
    }

    override fun m_6213_(r: ResourceManager) = origins.clear()
}
