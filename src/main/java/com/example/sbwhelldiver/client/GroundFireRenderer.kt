/*
 * Draws the ground fire as an 8-sided glowing cylinder whose height pulses with the entity's age.
 */
package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.world.entity.Entity
import kotlin.math.sin

/** A flickering flame column over GroundFireEntity's 1.5-block radius. */
class GroundFireRenderer(c: EntityRendererProvider.Context) : EntityRenderer<Entity>(c) {
    override fun m_5478_(e: Entity) = BeaconModel.WHITE

    override fun m_7392_(e: Entity, yaw: Float, partial: Float, p: PoseStack, b: MultiBufferSource, light: Int) {
        // Height swings between 0.5 and 1.0 blocks, with the sine's phase advancing 1.3 radians
        // per tick.
        val flicker = 0.75f + 0.25f * sin((e.f_19797_ + partial) * 1.3f)
        // Passes 0xF000F0 instead of the world light, so the flames stay bright in darkness.
        FieldVolumeRenderer.render(p, b.m_6299_(AreaEffectRenderTypes.fire()), 8, 1.5f, 1.5f, flicker, 0xD0FF7A1E.toInt(), 0xF000F0)
    }
}
