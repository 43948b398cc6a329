/*
 * Holds the beacon mesh and draws it untextured in flat grays, for both the marker and the
 * projectile renderers.
 */
package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.resources.ResourceLocation

/** The beacon mesh, drawn on a white texture: vertex colours alone set the gray shades, one per part. */
object BeaconModel : MeshModel("beacon") {
    val WHITE = ResourceLocation("sbw_helldiver", "textures/white.png")
    /**
     * Part i takes shade i modulo 3, so a fourth part would repeat the darkest gray.
     */
    private val shades = floatArrayOf(.25f, .6f, .95f)

    fun render(p: PoseStack, b: MultiBufferSource, light: Int) {
        val vc = b.m_6299_(RenderType.m_110458_(WHITE))
        val tr = p.m_85850_()
        parts.forEachIndexed { i, tris ->
            val s = shades[i % shades.size]
            // Emits the same degenerate quads as MeshModel.draw, but texture coordinates stay at 0
            // because the texture is plain white.
            for (t in tris) for (k in intArrayOf(0, 1, 2, 2)) {
                val v = t.p[k]
                vc.m_252986_(tr.m_252922_(), v.x, v.y, v.z).m_85950_(s, s, s, 1f).m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(tr.m_252943_(), t.n.x, t.n.y, t.n.z).m_5752_()
            }
        }
    }
}
