package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource

/** The HMG's ammo belt mesh (models/mesh/hmg_feed.mesh.json), carried by the turret bone and darkened on a wreck. */
object HmgFeedRenderer : MeshModel("hmg_feed") {
    fun render(instance: VehicleModelInstance, p: PoseStack, b: MultiBufferSource, light: Int, isWreck: Boolean) {
        val bone = instance.getIndex("turret")
        if (bone < 0) return
        p.m_85836_()
        p.m_85850_().m_252922_().mul(instance.getGlobalTransform(bone))
        draw(p, b, light, if (isWreck) 0.3f else 1f)
        p.m_85849_()
    }
}
