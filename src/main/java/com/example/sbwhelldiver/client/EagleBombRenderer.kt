/*
 * Draws a 12-sided grey bomb with a cone nose, a base cap and four tail fins. The model is built
 * from flat quads in a pose aligned with the projectile's direction of travel. A local helper maps
 * an angle, height and radius to a vertex. A second helper writes a coloured quad with a normal
 * computed from its first three vertices.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.Eagle500kgBombEntity
import com.example.sbwhelldiver.entity.SentryCannonShellEntity
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.world.phys.Vec3
import org.joml.Quaternionf
import org.joml.Vector3f
import kotlin.math.cos
import kotlin.math.sin

/**
 * The bomb spans from -0.5 to 0.65 times length along its axis, so the default is 1.15 blocks long
 * and 0.36 blocks across.
 */
class EagleBombRenderer<T : SentryCannonShellEntity>(c: EntityRendererProvider.Context, private val radius: Double = .18, private val length: Double = 1.0) :
    EntityRenderer<T>(c) {
    override fun m_5478_(e: T) = BeaconModel.WHITE
    override fun m_7392_(
        e: T,
        yaw: Float,
        partial: Float,
        p: PoseStack,
        b: MultiBufferSource,
        light: Int
    ) {
        p.m_85836_()
        // An embedded 500kg bomb keeps its stored direction. A moving shell uses its normalised
        // velocity. A near-still shell, with squared speed at most 1e-8, falls back to the
        // direction from its rotation.
        val v = if (e is Eagle500kgBombEntity && e.embedded) e.embeddedDirection else if (e.m_20184_().m_82556_() > 1e-8) e.m_20184_()
            .m_82541_() else Vec3.m_82498_(e.m_146909_(), e.m_146908_())
        // This turns model +Y onto v so the nose points along the direction of travel.
        p.m_252781_(Quaternionf().rotationTo(Vector3f(0f, 1f, 0f), Vector3f(v.f_82479_.toFloat(), v.f_82480_.toFloat(), v.f_82481_.toFloat())))
        val vc = b.m_6299_(RenderType.m_110458_(BeaconModel.WHITE))
        val tr = p.m_85850_()
        // The angle a is measured around the axis, y is scaled by length, and r is the distance
        // from the axis.
        fun point(a: Double, y: Double, r: Double) = Vector3f(
            (cos(a) * r).toFloat(),
            (y * length).toFloat(),
            (sin(a) * r).toFloat()
        )

        fun face(points: List<Vector3f>, red: Float, green: Float, blue: Float) {
            // Vertex order sets the side the normal faces, which the cap loop depends on.
            val n = Vector3f(points[1]).sub(points[0]).cross(Vector3f(points[2]).sub(points[0])).normalize()
            for (q in points)
                vc.m_252986_(tr.m_252922_(), q.x, q.y, q.z)
                    .m_85950_(red, green, blue, 1f)
                    .m_7421_(0f, 0f)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(light)
                    .m_252939_(tr.m_252943_(), n.x, n.y, n.z)
                    .m_5752_()
        }
        val midGray = 0.38f
        val darkGray = 0.28f

        // Body cylinder, nose cone and base cap, in 12 segments
        for (i in 0..11) {
            // t and u are adjacent angles π/6 (30°) apart, so 12 segments close the circle.
            val t = i * Math.PI / 6
            val u = (i + 1) * Math.PI / 6
            face(
                listOf(
                    point(u, -.5, radius),
                    point(t, -.5, radius),
                    point(t, .35, radius),
                    point(u, .35, radius)
                ),
                darkGray,
                darkGray + 0.02f,
                darkGray - 0.01f
            )
            // Both top vertices sit on the axis at 0.65, so each cone quad narrows to a point.
            face(
                listOf(
                    point(u, .35, radius),
                    point(t, .35, radius),
                    point(t, .65, 0.0),
                    point(u, .65, 0.0)
                ),
                midGray,
                midGray + 0.02f,
                midGray - 0.03f
            )
            // Vertices run in reverse order to the side quads, so the normal faces down.
            face(
                listOf(
                    point(t, -.5, radius),
                    point(u, -.5, radius),
                    point(u, -.5, 0.0),
                    point(t, -.5, 0.0)
                ),
                0.2f - 0.02f,
                0.2f,
                0.2f - 0.02f
            )
        }
        // Four tail fins
        for (i in 0..3) {
            // Fins lie at 90° steps, in planes through the axis. With the default radius, each fin
            // reaches from 0.126 to 0.342 at the tail and narrows to 0.153 at y = -0.12.
            val a = i * Math.PI / 2
            face(
                listOf(
                    point(a, -.5, radius * .7),
                    point(a, -.5, radius * 1.9),
                    point(a, -.12, radius * .85),
                    point(a, -.12, radius * .7)
                ),
                0.35f,
                0.36f,
                0.3f
            )
        }
        // This pops the pose pushed at the start, keeping the stack balanced.
        p.m_85849_()

    }
}
