/*
 * Draws a pulsing FieldVolumeRenderer volume 0.1 below the pod's profile height while the opened
 * pod is deployed or active.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.AbstractHellpodEntity
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType

/** The lit ring inside an opened pod, shown from cap release until the pod is spent. */
object PodInterior {
    fun render(pod: AbstractHellpodEntity, partial: Float, p: PoseStack, b: MultiBufferSource, light: Int) {
        // Skipped until the cap entity was added, for wrecks, and in the FALLING and SPENT phases.
        if (!pod.capReleased || pod.isWreck || pod.phase == AbstractHellpodEntity.Phase.FALLING || pod.phase == AbstractHellpodEntity.Phase.SPENT) return
        p.m_85836_()
        p.m_85837_(0.0, pod.profile.podHeight.toDouble() - 0.1, 0.0)
        // The pulse swings between 145 and 255 and goes into the top byte of the packed colour.
        val pulse = (200 + 55 * kotlin.math.sin((pod.f_19797_ + partial) * 0.2f)).toInt()
        FieldVolumeRenderer.render(p, b.m_6299_(RenderType.m_234338_(BeaconModel.WHITE)), 12, 0.4f, 0.4f, 0.06f, (pulse shl 24) or 0xFFB347, 0xF000F0)
        p.m_85849_()
    }
}
