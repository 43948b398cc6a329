/*
 * While the sentry is ACTIVE, draws three arcs each frame into the tesla arc render type. Each arc
 * is six jittered segments running from the entity's height down to a ground point 2 to 8 blocks
 * out. effectBounds gives the box those arcs can reach.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.AbstractHellpodEntity
import com.example.sbwhelldiver.entity.SentryHellpodEntity
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.world.phys.AABB
import org.joml.Matrix4f
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

/** Jagged arcs from the tower top to the ground around it, within its 8-block reach, while active. */
object TeslaTowerClient {
    private const val RANGE = 8f

    /**
     * Null outside ACTIVE; otherwise the entity's box grown by RANGE on every side.
     */
    fun effectBounds(s: SentryHellpodEntity): AABB? =
        if (s.phase == AbstractHellpodEntity.Phase.ACTIVE) s.m_20191_().m_82400_(RANGE.toDouble()) else null

    fun render(s: SentryHellpodEntity, partial: Float, p: PoseStack, b: MultiBufferSource) {
        if (s.phase != AbstractHellpodEntity.Phase.ACTIVE) return
        val vc = b.m_6299_(TeslaRenderTypes.arcs())
        val m = p.m_85850_().m_252922_()
        // New arcs every two ticks; seeded so every frame within them draws the same shape.
        val rnd = Random(s.m_20148_().hashCode() * 31L + s.f_19797_ / 2)
        val top = s.m_20206_()
        repeat(3) {
            val a = rnd.nextFloat() * 6.2832f
            // The distance lies in [2, 8), so no arc lands closer than 2 blocks.
            val d = 2f + rnd.nextFloat() * (RANGE - 2f)
            var x = 0f; var y = top; var z = 0f
            for (k in 1..6) {
                val f = k / 6f
                // The last point gets no jitter, so each arc ends exactly at height 0 and distance
                // d. Random numbers are still drawn there, which keeps the sequence the same for
                // every frame.
                val j = if (k < 6) 0.35f else 0f
                val nx = cos(a) * d * f + (rnd.nextFloat() - .5f) * j
                // The point is a straight interpolation from top down to 0 plus up to ±0.175, so
                // at k = 3 it sits about halfway down and halfway out.
                val ny = top * (1 - f) + (rnd.nextFloat() - .5f) * j
                val nz = sin(a) * d * f + (rnd.nextFloat() - .5f) * j
                segment(vc, m, x, y, z, nx, ny, nz)
                x = nx; y = ny; z = nz
            }
        }
    }

    // Two crossed 0.08-wide ribbons, so the segment shows from any side.
    private fun segment(vc: VertexConsumer, m: Matrix4f, ax: Float, ay: Float, az: Float, bx: Float, by: Float, bz: Float) {
        // The first ribbon is offset along x and the second along z; each emits one four-vertex
        // quad from a to b.
        for ((ox, oz) in arrayOf(0.04f to 0f, 0f to 0.04f)) for ((x, y, z) in arrayOf(
            Triple(ax - ox, ay, az - oz), Triple(ax + ox, ay, az + oz), Triple(bx + ox, by, bz + oz), Triple(bx - ox, by, bz - oz))
        ) vc.m_252986_(m, x, y, z).m_85950_(0.6f, 0.8f, 1f, 0.9f).m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_)
            .m_85969_(0xF000F0).m_5601_(0f, 1f, 0f).m_5752_()
    }
}
