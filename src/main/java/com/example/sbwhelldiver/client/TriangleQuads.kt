package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.VertexConsumer

/**
 * Converts a stream of triangle vertices into quads for a consumer that takes four vertices per
 * face. Attribute setters update current state that persists across vertices. Each vertex end
 * snapshots that state into one of three slots, and every third vertex triggers a check and output
 * of the triangle with its last vertex doubled. Output goes through PackedEntityVertices when it
 * gives a bulk writer for the consumer, otherwise through the consumer's full-vertex call, and
 * flush must follow the last triangle.
 */
internal class TriangleQuads(private val out: VertexConsumer) : VertexConsumer {

    private val bulk = PackedEntityVertices.create(out)

    private var x = 0.0
    private var y = 0.0
    private var z = 0.0
    /**
     * Opaque white and an upward normal apply until a setter replaces them.
     */
    private var r = 255
    private var g = 255
    private var b = 255
    private var a = 255
    private var u = 0f
    private var v = 0f
    private var ou = 0
    private var ov = 0
    private var lu = 0
    private var lv = 0
    private var nx = 0f
    private var ny = 1f
    private var nz = 0f
    private var count = 0
    /**
     * Slot layout: 0-2 position, 3-6 colour as 0..1 floats, 7-8 texture UV, 11-13 normal.
     */
    private val vertices = Array(3) { FloatArray(14) }
    /**
     * Per slot: overlay, light and packed colour; each int pair is stored as u in the low 16 bits
     * and v in the high 16 bits.
     */
    private val packed = Array(3) { IntArray(3) }

    override fun m_5483_(x: Double, y: Double, z: Double): VertexConsumer = apply {
        this.x = x
        this.y = y
        this.z = z
    }

    override fun m_6122_(r: Int, g: Int, b: Int, a: Int): VertexConsumer = apply {
        this.r = r
        this.g = g
        this.b = b
        this.a = a
    }

    override fun m_7421_(u: Float, v: Float): VertexConsumer = apply {
        this.u = u
        this.v = v
    }

    override fun m_7122_(u: Int, v: Int): VertexConsumer = apply {
        ou = u
        ov = v
    }

    override fun m_7120_(u: Int, v: Int): VertexConsumer = apply {
        lu = u
        lv = v
    }

    override fun m_5601_(x: Float, y: Float, z: Float): VertexConsumer = apply {
        nx = x
        ny = y
        nz = z
    }

    override fun m_5752_() {
        val i = count % 3
        vertices[i].let { p ->
            p[0] = x.toFloat()
            p[1] = y.toFloat()
            p[2] = z.toFloat()
            p[3] = r / 255f
            p[4] = g / 255f
            p[5] = b / 255f
            p[6] = a / 255f
            p[7] = u
            p[8] = v
            p[11] = nx
            p[12] = ny
            p[13] = nz
        }
        packed[i][0] = ou or (ov shl 16)
        packed[i][1] = lu or (lv shl 16)
        // Red lands in the lowest byte, e.g. r=255, g=128, b=0, a=255 gives 0xFF0080FF.
        packed[i][2] = (r and 255) or ((g and 255) shl 8) or
            ((b and 255) shl 16) or ((a and 255) shl 24)
        completeVertex(i)
    }

    override fun m_5954_(
        x: Float,
        y: Float,
        z: Float,
        r: Float,
        g: Float,
        b: Float,
        a: Float,
        u: Float,
        v: Float,
        overlay: Int,
        light: Int,
        nx: Float,
        ny: Float,
        nz: Float,
    ) {
        val i = count % 3
        vertices[i].let { p ->
            p[0] = x
            p[1] = y
            p[2] = z
            p[3] = r
            p[4] = g
            p[5] = b
            p[6] = a
            p[7] = u
            p[8] = v
            p[11] = nx
            p[12] = ny
            p[13] = nz
        }
        packed[i][0] = overlay
        packed[i][1] = light
        // Float colour is scaled back to bytes, so 1.0 gives 255 and 0.5 gives 127.
        packed[i][2] = ((r * 255).toInt() and 255) or (((g * 255).toInt() and 255) shl 8) or
            (((b * 255).toInt() and 255) shl 16) or (((a * 255).toInt() and 255) shl 24)
        completeVertex(i)
    }

    private fun completeVertex(i: Int) {
        // count is advanced before the check, so slot 2 completing means slots 0-2 hold one full
        // triangle.
        count++
        if (i != 2) return
        val a = vertices[0]
        val b = vertices[1]
        val c = vertices[2]
        val ux = b[0] - a[0]
        val uy = b[1] - a[1]
        val uz = b[2] - a[2]
        val vx = c[0] - a[0]
        val vy = c[1] - a[1]
        val vz = c[2] - a[2]
        // Cross product of the two edges from vertex 0; its squared length is four times the
        // squared area. Legs (1,0,0) and (0,1,0) give (0,0,1) and are kept, while collinear points
        // give zero and are dropped.
        val cx = uy * vz - uz * vy
        val cy = uz * vx - ux * vz
        val cz = ux * vy - uy * vx
        // Skip degenerate triangles; others are written as a quad with the last vertex repeated
        if (cx * cx + cy * cy + cz * cz <= 1.0e-16f) return
        emit(0)
        emit(1)
        emit(2)
        emit(2)
    }

    private fun emit(i: Int) {
        val v = vertices[i]
        val p = packed[i]
        // The bulk path takes the packed colour int, while the fallback passes float colour plus
        // the overlay and light ints.
        if (bulk == null) {
            out.m_5954_(
                v[0],
                v[1],
                v[2],
                v[3],
                v[4],
                v[5],
                v[6],
                v[7],
                v[8],
                p[0],
                p[1],
                v[11],
                v[12],
                v[13],
            )
        } else {
            bulk.vertex(v[0], v[1], v[2], p[2], v[7], v[8], p[0], p[1], v[11], v[12], v[13])
        }
    }

    fun flush() {
        // Throws IllegalStateException if one or two vertices of a triangle are still buffered.
        check(count % 3 == 0) { "Incomplete Bedrock mesh triangle" }
        bulk?.flush()
    }

    /**
     * Feeds the same colour state as the per-vertex setter, so it holds for following vertices
     * until changed.
     */
    override fun m_7404_(r: Int, g: Int, b: Int, a: Int) {
        m_6122_(r, g, b, a)
    }

    override fun m_141991_() = Unit
}
