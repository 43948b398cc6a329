/*
 * Draws an EagleEntity as a textured triangle mesh plus two pulsing glow cones. It places the mesh
 * at the exact flight-path position for the fractional tick, not at the interpolated entity
 * position. Model fills four per-texture triangle lists on each resource reload, and the renderer
 * reads them every frame; until the first load they are empty and no mesh is drawn. Everything
 * goes into a private buffer that is flushed while a widened fog range is set, and fog and the
 * pose stack are then restored in finally.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.EagleEntity
import com.example.sbwhelldiver.entity.EagleFlight
import com.google.gson.JsonParser
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.BufferBuilder
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import com.mojang.math.Axis
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.culling.Frustum
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener
import net.minecraft.util.Mth
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import org.joml.Vector3f
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

class EagleRenderer(context: EntityRendererProvider.Context) : EntityRenderer<EagleEntity>(context) {
    /**
     * A private batch of 1 shl 18 = 262144 bytes, so its contents can be drawn at the end of
     * m_7392_ while the widened fog is still set, rather than later with the shared buffers.
     */
    private val aircraftBuffers = MultiBufferSource.m_109898_(BufferBuilder(1 shl 18))

    /**
     * Culls by the flight-path position at the current whole tick, not by the entity's own box.
     * The eagle is visible only before the attack's flight ends and only when a 20 by 18 by 20 box
     * centred on that position meets the frustum.
     */
    override fun m_5523_(e: EagleEntity, f: Frustum, x: Double, y: Double, z: Double): Boolean {
        val position = e.positionAt(e.age)
        return e.age < EagleFlight.end(e.attack) && f.m_113029_(AABB(
            position.f_82479_ - 10, position.f_82480_ - 9, position.f_82481_ - 10,
            position.f_82479_ + 10, position.f_82480_ + 9, position.f_82481_ + 10,
        ))
    }

    override fun m_5478_(entity: EagleEntity) = Model.textures[0]

    override fun m_7392_(e: EagleEntity, yaw: Float, partial: Float, p: PoseStack, sharedBuffers: MultiBufferSource, light: Int) {
        val fogStart = RenderSystem.getShaderFogStart()
        val fogEnd = RenderSystem.getShaderFogEnd()
        // Fog is pushed out to at least 300 and 800; a fog start of 64, for example, becomes 300
        // for this draw, and both original values are put back in finally.
        RenderSystem.setShaderFogStart(max(fogStart, 300f))
        RenderSystem.setShaderFogEnd(max(fogEnd, 800f))
        p.m_85836_()
        try {
            val t = e.age + partial
            val exact = e.positionAt(t)
            val rendered = Vec3(
                Mth.m_14139_(partial.toDouble(), e.f_19854_, e.m_20185_()),
                Mth.m_14139_(partial.toDouble(), e.f_19855_, e.m_20186_()),
                Mth.m_14139_(partial.toDouble(), e.f_19856_, e.m_20189_()),
            )
            // Translates by the difference between the exact position at t and the interpolated
            // entity position, so the mesh follows positionAt smoothly between ticks.
            p.m_85837_(exact.f_82479_ - rendered.f_82479_, exact.f_82480_ - rendered.f_82480_, exact.f_82481_ - rendered.f_82481_)
            p.m_252781_(Axis.f_252436_.m_252977_(180 - e.m_146908_()))
            // Yaw turns by 180 minus the entity's yaw, then pitch comes from the flight profile at
            // the same fractional time t.
            p.m_252781_(Axis.f_252529_.m_252977_(-EagleFlight.pitch(t, e.attack, e.flightHeight)))
            val tr = p.m_85850_()
            Model.parts.forEachIndexed { i, triangles ->
                val vc = aircraftBuffers.m_6299_(RenderType.m_110458_(Model.textures[i]))
                // Each triangle is written as four vertices with the third one repeated, so it
                // fills a quad slot as a degenerate quad.
                for (tri in triangles) for (k in intArrayOf(0, 1, 2, 2)) {
                    val v = tri.p[k]; val uv = tri.uv[k]
                    vc.m_252986_(tr.m_252922_(), v.x, v.y, v.z).m_85950_(1f, 1f, 1f, 1f)
                        .m_7421_(uv[0], uv[1]).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                        .m_252939_(tr.m_252943_(), tri.n.x, tri.n.y, tri.n.z).m_5752_()
                }
            }

            // Both glow cones on both sides share this one render type, keyed by the
            // BeaconModel.WHITE texture.
            val glow = aircraftBuffers.m_6299_(RenderType.m_234338_(BeaconModel.WHITE))
            // Flicker swings between 0.92 and 1.08, so the outer cone's length varies from 2.024
            // to 2.376.
            val flicker = 1.0 + 0.08 * sin(t * 2.7)
            // Draws one outer and one inner cone at each of the two mirrored x offsets.
            for (cx in doubleArrayOf(-1.545, 1.545)) {
                renderCone(glow, tr, cx, 0.48, 2.2 * flicker, 0.12f, 0.44f, 1f, 0.45f)
                renderCone(glow, tr, cx, 0.22, 0.9 * flicker, 0.7f, 0.88f, 1f, 0.9f)
            }
            // Flushing here, inside try, draws everything before fog is restored.
            aircraftBuffers.m_109911_()
        } finally {
            p.m_85849_()
            RenderSystem.setShaderFogStart(fogStart)
            RenderSystem.setShaderFogEnd(fogEnd)
        }
    }

    /**
     * Builds a cone of 12 triangles with a base circle of radius r centred at (cx, 1.313) in the
     * plane z = 4.912 and its tip length further along z. Step i spans angles πi/6 to π(i+1)/6, so
     * i = 0 covers 0 to 30 degrees and i = 11 closes the circle at 360.
     */
    private fun renderCone(glow: VertexConsumer, tr: PoseStack.Pose, cx: Double, r: Double, length: Double, red: Float, green: Float, blue: Float, alpha: Float) {
        for (i in 0 until 12) {
            val a = Math.PI * i / 6
            val c = Math.PI * (i + 1) / 6
            val points = arrayOf(
                Vector3f((cx + r * cos(a)).toFloat(), (1.313 + r * sin(a)).toFloat(), 4.912f),
                Vector3f((cx + r * cos(c)).toFloat(), (1.313 + r * sin(c)).toFloat(), 4.912f),
                Vector3f(cx.toFloat(), 1.313f, (4.912 + length).toFloat()),
            )
            for (k in intArrayOf(0, 1, 2, 2)) {
                val v = points[k]
                // Every cone vertex uses the same fixed light value and a normal along +z.
                glow.m_252986_(tr.m_252922_(), v.x, v.y, v.z).m_85950_(red, green, blue, alpha)
                    .m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(0x00F000F0).m_252939_(tr.m_252943_(), 0f, 0f, 1f).m_5752_()
            }
        }
    }

    /**
     * Holds the mesh, refreshed on each resource reload; textures[i] is the texture used for
     * parts[i].
     */
    object Model : ResourceManagerReloadListener {
        data class Tri(val p: Array<Vector3f>, val uv: Array<FloatArray>, val n: Vector3f)
        val textures = List(4) { ResourceLocation("sbw_helldiver", "textures/mesh/eagle_$it.png") }
        /**
         * Starts as four empty lists, so rendering before the first reload draws no mesh.
         */
        var parts: List<List<Tri>> = List(4) { emptyList() }
            private set

        override fun m_6213_(r: ResourceManager) {
            val lists = List(4) { mutableListOf<Tri>() }
            r.m_215597_(ResourceLocation("sbw_helldiver", "models/mesh/eagle.mesh.json")).use {
                // Each row is [partIndex, three vertices of [x, y, z, u, v]]; a part index outside
                // 0..3 throws and aborts the whole reload.
                JsonParser.parseReader(it).asJsonObject.getAsJsonArray("triangles").forEach { row ->
                    val entry = row.asJsonArray
                    val vertices = entry[1].asJsonArray.map { item -> item.asJsonArray }
                    val positions = vertices.map { Vector3f(it[0].asFloat, it[1].asFloat, it[2].asFloat) }.toTypedArray()
                    // The face normal is (p1 − p0) × (p2 − p0), so the vertex winding order sets
                    // its direction.
                    val n = Vector3f(positions[1]).sub(positions[0]).cross(Vector3f(positions[2]).sub(positions[0]))
                    // Degenerate triangles have no usable normal and are skipped
                    if (n.lengthSquared() > 1e-15f) {
                        n.normalize()
                        lists[entry[0].asInt] += Tri(positions, vertices.map { floatArrayOf(it[3].asFloat, it[4].asFloat) }.toTypedArray(), n)
                    }
                }
            }
            // Published only after the whole file has parsed, so a failed parse leaves the
            // previous parts in use.
            parts = lists
        }
    }
}
