/*
 * Draws the mortar field as a low, translucent, 24-sided cylinder 1.5 blocks high.
 */
package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import com.example.sbwhelldiver.entity.MortarFieldEntity
import net.minecraft.world.entity.Entity

/** The field's translucent 5-block volume (MortarFieldEntity's radius), green gas or blue EMS; the mist itself is FieldMistParticle. */
class MortarFieldRenderer(c: EntityRendererProvider.Context) : EntityRenderer<Entity>(c) {
    override fun m_5478_(e: Entity) = BeaconModel.WHITE

    override fun m_7392_(e: Entity, yaw: Float, partial: Float, p: PoseStack, b: MultiBufferSource, light: Int) {
        // Any entity other than a MortarFieldEntity falls back to the gas colour.
        val ems = (e as? MortarFieldEntity)?.ems == true
        // Alpha 0x3C is about 24% opacity; the RGB values match FieldMistParticle's tints for each
        // kind.
        FieldVolumeRenderer.render(p, b.m_6299_(AreaEffectRenderTypes.mist()), 24, 5f, 5f, 1.5f, if (ems) 0x3C7FB8FF else 0x3C9CC27A, light)
    }
}
