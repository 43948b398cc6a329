package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import net.minecraft.client.renderer.texture.OverlayTexture
import kotlin.math.cos
import kotlin.math.sin

/** Draws closed cylinders (fields, flames, panels) from cached unit rings, rebuilt after a resource reload. */
object FieldVolumeRenderer {
    @Volatile private var stale = true
    private val rings = HashMap<Int, FloatArray>()

    fun requestReload() {
        stale = true
    }

    private fun ring(segments: Int): FloatArray {
        if (stale) synchronized(rings) { rings.clear(); stale = false }
        return synchronized(rings) {
            rings.getOrPut(segments) { FloatArray(2 * segments + 2) { val a = Math.PI * 2 * (it / 2 + 0.5) / segments; (if (it % 2 == 0) cos(a) else sin(a)).toFloat() } }
        }
    }

    /** Side and top of a cylinder centred on the pose origin: radii [rx] and [rz], height [h], with vertices half a segment off +X, so 4 segments give a box. */
    fun render(p: PoseStack, vc: VertexConsumer, segments: Int, rx: Float, rz: Float, h: Float, argb: Int, light: Int) {
        val t = ring(segments)
        val m = p.m_85850_()
        val r = (argb shr 16 and 255) / 255f; val g = (argb shr 8 and 255) / 255f; val b = (argb and 255) / 255f; val a = (argb ushr 24) / 255f
        fun v(x: Float, y: Float, z: Float, nx: Float, ny: Float, nz: Float) =
            vc.m_252986_(m.m_252922_(), x, y, z).m_85950_(r, g, b, a).m_7421_(x * 0.5f + 0.5f, y).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light).m_252939_(m.m_252943_(), nx, ny, nz).m_5752_()
        for (i in 0 until segments) {
            val c0 = t[2 * i]; val s0 = t[2 * i + 1]; val c1 = t[2 * i + 2]; val s1 = t[2 * i + 3]
            v(c0 * rx, 0f, s0 * rz, c0, 0f, s0); v(c0 * rx, h, s0 * rz, c0, 0f, s0)
            v(c1 * rx, h, s1 * rz, c1, 0f, s1); v(c1 * rx, 0f, s1 * rz, c1, 0f, s1)
            v(0f, h, 0f, 0f, 1f, 0f); v(0f, h, 0f, 0f, 1f, 0f)
            v(c1 * rx, h, s1 * rz, 0f, 1f, 0f); v(c0 * rx, h, s0 * rz, 0f, 1f, 0f)
        }
    }
}
