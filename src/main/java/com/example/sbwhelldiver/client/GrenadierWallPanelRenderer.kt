package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.world.entity.Entity

/** A 0.2-block-thick slab as wide and tall as the entity, turned to its yaw. */
class GrenadierWallPanelRenderer(c: EntityRendererProvider.Context) : EntityRenderer<Entity>(c) {
    override fun m_5478_(e: Entity) = BeaconModel.WHITE

    override fun m_7392_(e: Entity, yaw: Float, partial: Float, p: PoseStack, b: MultiBufferSource, light: Int) {
        p.m_85836_()
        p.m_252781_(Axis.f_252436_.m_252977_(-yaw))
        // A 4-segment ring has its corners at ±45°, so half-extents scale by √2.
        FieldVolumeRenderer.render(p, b.m_6299_(RenderType.m_110458_(BeaconModel.WHITE)), 4, e.m_20205_() * 0.7071f, 0.1414f, e.m_20206_(), 0xFF5E6358.toInt(), light)
        p.m_85849_()
    }
}
