package com.example.sbwhelldiver

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance
import com.atsuishio.superbwarfare.resource.model.VehicleModelReloadListener
import com.example.sbwhelldiver.client.*
import com.example.sbwhelldiver.config.ClientModelConfig
import com.example.sbwhelldiver.entity.*
import com.example.sbwhelldiver.init.ModEntities
import com.github.mcmodderanchor.simplebedrockmodel.v1.client.renderer.BedrockModelRenderTypes
import com.mojang.blaze3d.vertex.PoseStack
import java.nio.file.Files
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.renderer.*
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManagerReloadListener
import net.minecraft.world.phys.Vec3
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.config.ModConfig
import net.minecraftforge.userdev.StandInLauncher
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.*

/** The client start's config screen, shader-pack mesh path and eagle audio. */
class ClientTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            if (Minecraft.m_91087_().f_91073_ == null) StandInLauncher.runClient()
        }

        // The level is shared: later tests start without the client start's entities.
        @JvmStatic
        @AfterAll
        fun clear() = StandInLauncher.level().getAllEntities().toList().forEach { it.discard() }
    }

    private val mc = Minecraft.m_91087_()
    private val DRAWN = MultiBufferSource.BufferSource.DRAWN
    private val tex = ResourceLocation("sbw_helldiver", "textures/hellpod/hellpod.png")
    private val poly = BedrockModelRenderTypes.polyMeshCutout(tex)

    private fun podTriangles(): Int {
        val src = MultiBufferSource.BufferSource().also { DRAWN.clear() }
        VehicleModelInstance(VehicleModelReloadListener.getModel("sbw_helldiver:hellpod"))
            .renderToBuffer(PoseStack(), src, RenderType.m_110458_(tex), poly, 0, 0)
        src.m_109911_()
        return DRAWN[poly]!!.size / 3
    }

    private fun toggleAndSave(parent: Screen) = HelldiversConfigScreen(parent).also {
        mc.m_91152_(it)
        it.children()[0].m_5691_()
        it.children()[1].m_5691_()
    }

    @Test
    fun configScreenSwitchesModelsAndRollsBackAFailedReload() {
        val parent = object : Screen(Component.m_237115_("parent")) {}
        val file = StandInLauncher.configDir().resolve(ModLoadingContext.get().configs.first { it.type == ModConfig.Type.CLIENT }.fileName)
        fun savedOn() = Files.readString(file).contains("lowQualityModels = true")
        ClientModelConfig.lowQualityModels.set(false)
        mc.m_91391_().join()
        val full = podTriangles()

        toggleAndSave(parent)
        assertTrue(ClientModelConfig.lowQualityModels.get())
        assertTrue(savedOn())
        assertSame(parent, mc.f_91080_)
        assertTrue(podTriangles() < full)

        val failing = ResourceManagerReloadListener { throw IllegalStateException("reload failed") }
        mc.reloadListeners += failing
        try {
            val screen = toggleAndSave(parent)
            assertTrue(ClientModelConfig.lowQualityModels.get())
            assertTrue(savedOn())
            assertSame(screen, mc.f_91080_)
            assertTrue(screen.children().all { it.f_93623_ })
        } finally {
            mc.reloadListeners -= failing
        }
        toggleAndSave(parent)
        assertFalse(ClientModelConfig.lowQualityModels.get() || savedOn())
        assertEquals(full, podTriangles())
    }

    @Test
    fun shaderPackTurnsMeshTrianglesIntoQuadsAndDropsDegenerateOnes() {
        // Two triangles and, between them, a degenerate one (three points on a line).
        val points = listOf(0f to 0f, 1f to 0f, 0f to 1f, 0f to 0f, 1f to 1f, 2f to 2f, 1f to 0f, 1f to 1f, 0f to 1f)
        fun draw(): Map<RenderType, List<FloatArray>> {
            val src = MultiBufferSource.BufferSource().also { DRAWN.clear() }
            val wrapped = ShaderMeshBuffers.wrap(src, tex)
            val vc = wrapped.m_6299_(poly)
            for ((x, y) in points) vc.m_5954_(x, y, 0f, 1f, 1f, 1f, 1f, 0f, 0f, 0, 0xF000F0, 0f, 0f, 1f)
            wrapped.finish()
            src.m_109911_()
            return DRAWN.toMap()
        }
        assertEquals(9, draw()[poly]!!.size)
        System.setProperty("sbw_helldiver.shaderPack", "true")
        try {
            val quads = draw()[RenderType.m_110458_(tex)]!!
            assertEquals(8, quads.size)
            assertArrayEquals(quads[2], quads[3])
            assertArrayEquals(floatArrayOf(1f, 1f, 0f), quads[5])
        } finally {
            System.clearProperty("sbw_helldiver.shaderPack")
        }
    }

    @Test
    fun strafingEaglePlaysEachSoundOnceWithFallingPitch() {
        val level = StandInLauncher.level()
        level.getAllEntities().filterIsInstance<EagleEntity>().forEach { it.discard() }
        val eagle = ModEntities.EAGLE.get().m_20615_(level)!!
        eagle.configure(Vec3(0.5, 64.0, 0.5), Vec3(1.0, 0.0, 0.0), EagleAttack.STRAFE, null)
        level.addFreshEntity(eagle)
        val sounds = mc.m_91106_()
        val before = sounds.played.keys.toSet()
        repeat(EagleFlight.end(EagleAttack.STRAFE).toInt() + 10) {
            level.tick()
            MinecraftForge.EVENT_BUS.post(TickEvent.ClientTickEvent(TickEvent.Phase.START))
            sounds.m_120389_(false)
            MinecraftForge.EVENT_BUS.post(TickEvent.ClientTickEvent(TickEvent.Phase.END))
        }
        val started = sounds.played.filterKeys { it !in before }.mapKeys { it.key.m_7904_().m_135815_() }
        assertEquals(setOf("sfx_eagle_engine", "sfx_eagle_flyby", "sfx_eagle_strafe"), started.keys)
        assertEquals(3, sounds.played.keys.count { it !in before })
        val pitch = started.getValue("sfx_eagle_flyby")
        assertTrue(pitch.max() > 1f && pitch.min() < 1f && pitch.indexOf(pitch.max()) < pitch.indexOf(pitch.min()), "$pitch")
    }
}
