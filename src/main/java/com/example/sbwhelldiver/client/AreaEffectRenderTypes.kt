/*
 * Builds the two render types for area effects and loads the shader program they draw with. Both
 * types read the shader through a lambda, so they can be created before the program exists and
 * pick up whichever instance registerShaders last delivered. registerShaders must be hooked to the
 * shader registration event, or neither type has a program to draw with.
 */
package com.example.sbwhelldiver.client

import com.mojang.blaze3d.vertex.DefaultVertexFormat
import com.mojang.blaze3d.vertex.VertexFormat
import net.minecraft.client.renderer.RenderStateShard
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.ShaderInstance
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.client.event.RegisterShadersEvent
import java.util.function.Supplier

/** Ground fire (additive) and mortar-field mist (translucent), drawn with the area_effect program. */
object AreaEffectRenderTypes : RenderStateShard("sbw_helldiver_area_effect", {}, {}) {
    // Null until the registration callback runs; the types' suppliers then return this field's
    // current value.
    private var shader: ShaderInstance? = null
    private val FIRE = effectType("sbw_helldiver_ground_fire", RenderStateShard.f_110135_) { shader }
    // Uses the same program as FIRE; only the transparency shard differs.
    private val MIST = effectType("sbw_helldiver_field_mist", RenderStateShard.f_110139_) { shader }

    fun fire() = FIRE
    fun mist() = MIST

    fun registerShaders(e: RegisterShadersEvent) = registerShader(e, "area_effect") { shader = it }
}

/** A vertex-coloured, untextured entity-format type drawn with [shader]. */
internal fun effectType(name: String, transparency: RenderStateShard.TransparencyStateShard, shader: Supplier<ShaderInstance?>): RenderType =
    RenderType.m_173215_(
        name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true,
        RenderType.CompositeState.m_110628_().m_173292_(RenderStateShard.ShaderStateShard(shader)).m_110685_(transparency).m_110691_(false),
    )

/** Registers the core program shaders/core/<name>.json of this mod. */
internal fun registerShader(e: RegisterShadersEvent, name: String, loaded: (ShaderInstance) -> Unit) =
    e.registerShader(ShaderInstance(e.resourceProvider, ResourceLocation("sbw_helldiver", name), DefaultVertexFormat.f_85812_), loaded)
