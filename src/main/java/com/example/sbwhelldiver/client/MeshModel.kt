/*
 * Loads triangle meshes from JSON on resource reload and draws them with one texture per part, and
 * supplies a generic entity renderer for them. The reload listener replaces parts as a whole;
 * until the first reload it is empty and nothing draws. MeshRenderer only orients the pose before
 * handing it to draw.
 */
package com.example.sbwhelldiver.client

import com.google.gson.JsonParser
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener
import net.minecraft.world.entity.Entity
import org.joml.Quaternionf
import org.joml.Vector3f

/**
 * A triangle mesh in EagleRenderer.Model's format, models/mesh/<name>.mesh.json, one texture
 * textures/mesh/<name>_<part>.png per part.
 */
open class MeshModel(private val name: String) : ResourceManagerReloadListener {
    /**
     * The outer index is the part number from the file; a part with no triangles in the file stays
     * an empty list.
     */
    var parts: List<List<EagleRenderer.Model.Tri>> = emptyList()
        private set

    fun texture(part: Int) = ResourceLocation("sbw_helldiver", "textures/mesh/${name}_$part.png")

    // A failed read throws before the swap, so the previous mesh stays.
    override fun m_6213_(r: ResourceManager) {
        val lists = mutableListOf<MutableList<EagleRenderer.Model.Tri>>()
        r.m_215597_(ResourceLocation("sbw_helldiver", "models/mesh/$name.mesh.json")).use {
            // Each row is [part, [v0, v1, v2]], and each vertex is [x, y, z, u, v].
            JsonParser.parseReader(it).asJsonObject.getAsJsonArray("triangles").forEach { row ->
                val entry = row.asJsonArray
                val vertices = entry[1].asJsonArray.map { item -> item.asJsonArray }
                val positions = vertices.map { v -> Vector3f(v[0].asFloat, v[1].asFloat, v[2].asFloat) }.toTypedArray()
                // This is the edge cross product (p1 − p0) × (p2 − p0), so counter-clockwise
                // vertices face along it. Triangles whose product is near zero, such as three
                // collinear points, are dropped.
                val n = Vector3f(positions[1]).sub(positions[0]).cross(Vector3f(positions[2]).sub(positions[0]))
                if (n.lengthSquared() > 1e-15f) {
                    // Grows the list so that a row for part 3 also creates parts 0 to 2.
                    while (lists.size <= entry[0].asInt) lists += mutableListOf<EagleRenderer.Model.Tri>()
                    lists[entry[0].asInt] += EagleRenderer.Model.Tri(positions, vertices.map { v -> floatArrayOf(v[3].asFloat, v[4].asFloat) }.toTypedArray(), n.normalize())
                }
            }
        }
        parts = lists
    }

    /** Each triangle goes out as a quad repeating its third vertex; shade scales the colour. */
    fun draw(p: PoseStack, b: MultiBufferSource, light: Int, shade: Float = 1f) {
        val tr = p.m_85850_()
        // Each part gets the buffer of its own texture. shade multiplies RGB only: 0.3 darkens the
        // colour to 30% and leaves alpha at 1.
        parts.forEachIndexed { i, tris ->
            val vc = b.m_6299_(RenderType.m_110458_(texture(i)))
            for (t in tris) for (k in intArrayOf(0, 1, 2, 2)) {
                val v = t.p[k]
                vc.m_252986_(tr.m_252922_(), v.x, v.y, v.z).m_85950_(shade, shade, shade, 1f)
                    .m_7421_(t.uv[k][0], t.uv[k][1]).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                    .m_252939_(tr.m_252943_(), t.n.x, t.n.y, t.n.z).m_5752_()
            }
        }
    }
}

/** Draws a MeshModel at the entity: turned to its yaw, or with +Y along its motion when [alongMotion]. */
open class MeshRenderer(c: EntityRendererProvider.Context, private val model: MeshModel, private val alongMotion: Boolean = false) :
    EntityRenderer<Entity>(c) {
    /**
     * Reports part 0's texture as the entity's texture.
     */
    override fun m_5478_(e: Entity) = model.texture(0)

    override fun m_7392_(e: Entity, yaw: Float, partial: Float, p: PoseStack, b: MultiBufferSource, light: Int) {
        p.m_85836_()
        val v = e.m_20184_()
        // Below a squared speed of 1e-8 the motion has no usable direction, so the yaw is used
        // instead. Example: velocity (1, 0, 0) turns model +Y onto +X.
        if (alongMotion && v.m_82556_() > 1e-8) {
            val d = v.m_82541_()
            p.m_252781_(Quaternionf().rotationTo(Vector3f(0f, 1f, 0f), Vector3f(d.f_82479_.toFloat(), d.f_82480_.toFloat(), d.f_82481_.toFloat())))
        } else p.m_252781_(Axis.f_252436_.m_252977_(-yaw))
        model.draw(p, b, light)
        p.m_85849_()
    }
}
