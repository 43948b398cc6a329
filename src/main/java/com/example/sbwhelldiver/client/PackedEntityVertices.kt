/*
 * Writer stores each vertex as eleven ints in a growable array, keeping floats as their raw bits.
 * flush replays the vertices in order into the BufferBuilder through m_5954_ and then empties the
 * buffer but keeps its capacity. A caller must flush after its last vertex, or those vertices are
 * never written.
 */
package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.BufferBuilder
import com.mojang.blaze3d.vertex.VertexConsumer

/**
 * Batches entity vertices bound for a BufferBuilder in one int array (floats as raw bits) and
 * hands them over in one pass on flush; other consumers get no writer.
 */
object PackedEntityVertices {
    /**
     * Returns null for any consumer that is not a BufferBuilder, so callers need their own path
     * for those.
     */
    fun create(out: VertexConsumer): Writer? = (out as? BufferBuilder)?.let(::Writer)

    class Writer(private val out: BufferBuilder) {
        private var data = IntArray(11 * 256)
        private var size = 0

        fun vertex(x: Float, y: Float, z: Float, rgba: Int, u: Float, v: Float, overlay: Int, light: Int, nx: Float, ny: Float, nz: Float) {
            // The array doubles when the next vertex would not fit: 256 vertices fill 2816 ints,
            // and the 257th grows it to 5632.
            if (size + 11 > data.size) data = data.copyOf(data.size * 2)
            for (w in intArrayOf(x.toRawBits(), y.toRawBits(), z.toRawBits(), rgba, u.toRawBits(), v.toRawBits(), overlay, light, nx.toRawBits(), ny.toRawBits(), nz.toRawBits()))
                data[size++] = w
        }

        fun flush() {
            val d = data
            for (i in 0 until size step 11) {
                // The colour is unpacked low byte first, so 0xFF0000FF yields 1, 0, 0, 1.
                val c = d[i + 3]
                out.m_5954_(
                    Float.fromBits(d[i]), Float.fromBits(d[i + 1]), Float.fromBits(d[i + 2]),
                    (c and 255) / 255f, (c shr 8 and 255) / 255f, (c shr 16 and 255) / 255f, (c ushr 24) / 255f,
                    Float.fromBits(d[i + 4]), Float.fromBits(d[i + 5]), d[i + 6], d[i + 7],
                    Float.fromBits(d[i + 8]), Float.fromBits(d[i + 9]), Float.fromBits(d[i + 10]),
                )
            }
            size = 0
        }
    }
}
