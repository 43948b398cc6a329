/*
 * Draws the thrown beacon mesh, facing its yaw and spinning with age.
 */
package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.world.entity.Entity

/** The thrown beacon, tumbling end over end in flight. */
class BeaconProjectileRenderer(c: EntityRendererProvider.Context) : EntityRenderer<Entity>(c) {
    override fun m_5478_(e: Entity) = BeaconModel.WHITE

    override fun m_7392_(e: Entity, yaw: Float, partial: Float, p: PoseStack, b: MultiBufferSource, light: Int) {
        p.m_85836_()
        p.m_252781_(Axis.f_252436_.m_252977_(-yaw))
        // The angle is the tick age plus the partial tick, times 36, so it advances 36 per tick
        // and stays smooth between ticks.
        p.m_252781_(Axis.f_252529_.m_252977_((e.f_19797_ + partial) * 36f))
        BeaconModel.render(p, b, light)
        p.m_85849_()
    }
}
