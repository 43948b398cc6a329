/*
 * Redirects Bedrock poly mesh cutout buffers to a plain texture render type through a
 * triangle-to-quad converter while shader pack compatibility is active, passing every other buffer
 * request through unchanged.
 */
package com.example.sbwhelldiver.client

import com.github.mcmodderanchor.simplebedrockmodel.v1.client.renderer.BedrockModelRenderTypes
import com.mojang.blaze3d.vertex.VertexConsumer

import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation

object ShaderMeshBuffers {

    class Wrapped(
        private val source: MultiBufferSource,
        private val texture: ResourceLocation,
        private val enabled: Boolean,
    ) : MultiBufferSource {

        private val meshType = BedrockModelRenderTypes.polyMeshCutout(texture)
        private var pending: TriangleQuads? = null

        /**
         * Any earlier converter is flushed before a new buffer is handed out, and callers must
         * call finish after drawing so the last one is flushed too; the mesh type match is by
         * identity.
         */
        override fun m_6299_(type: RenderType): VertexConsumer {
            finish()
            if (!enabled || type !== meshType) return source.m_6299_(type)

            val out = source.m_6299_(RenderType.m_110458_(texture))
            return TriangleQuads(out).also { pending = it }
        }

        fun finish() {
            pending?.flush()
            pending = null
        }
    }

    /**
     * Shader pack state is sampled once here and fixed for the wrapper's life.
     */
    fun wrap(source: MultiBufferSource, texture: ResourceLocation): Wrapped =
        Wrapped(source, texture, ShaderPackCompat.active())
}
