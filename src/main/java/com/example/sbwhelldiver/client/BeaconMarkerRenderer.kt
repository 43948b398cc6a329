/*
 * Draws a landed call marker: the beacon mesh, a countdown label while ticks remain, and a thin
 * glowing shaft above it.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.StratagemMarkerEntity
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.Entity

/** The landed beacon, upright, with its light beam, and the seconds left while the call counts down. */
class BeaconMarkerRenderer(c: EntityRendererProvider.Context) : EntityRenderer<Entity>(c) {
    override fun m_5478_(e: Entity) = BeaconModel.WHITE

    override fun m_7392_(e: Entity, yaw: Float, partial: Float, p: PoseStack, b: MultiBufferSource, light: Int) {
        // remaining is in ticks, and adding 19 before dividing by 20 rounds up: 21 ticks show 2, 1
        // tick shows 1, and nothing shows at 0.
        BeaconModel.render(p, b, light)
        (e as? StratagemMarkerEntity)?.remaining?.takeIf { it > 0 }?.let { m_7649_(e, Component.m_237113_("${(it + 19) / 20}"), p, b, light) }
        val vc = b.m_6299_(RenderType.m_234338_(BeaconModel.WHITE))
        val tr = p.m_85850_()
        val corners = listOf(-.08f to -.08f, .08f to -.08f, .08f to .08f, -.08f to .08f)
        // Four sides of a thin box, 48 blocks high, at full brightness.
        for (i in 0 until 4) {
            val (ax, az) = corners[i]
            // The modulo wraps the last side back to the first corner, which closes the box.
            val (cx, cz) = corners[(i + 1) % 4]
            // The bottom edge sits at 0.5 and the top edge at 48, with the top corners in reverse
            // order, so the four vertices form one quad.
            for ((x, y, z) in listOf(Triple(ax, .5f, az), Triple(cx, .5f, cz), Triple(cx, 48f, cz), Triple(ax, 48f, az))) {
                vc.m_252986_(tr.m_252922_(), x, y, z).m_85950_(.35f, .65f, 1f, .45f).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(0x00F000F0).m_252939_(tr.m_252943_(), 0f, 1f, 0f).m_5752_()
            }
        }
    }
}
