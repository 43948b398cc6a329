/*
 * Runs client-side checks against a running client and the level shared with the other tests. They
 * cover the config screen's model switch and its rollback on a failed reload, the shader-pack mesh
 * wrapper, the laser beam, the bomb hull's winding, the strafing eagle's sounds, and the marker
 * and HUD. Drawing is observed through BufferSource.DRAWN, which maps a render type to the vertex
 * arrays recorded for it. Each test clears DRAWN before drawing and reads it after calling
 * m_109911_ on its source.
 */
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
import com.example.sbwhelldiver.init.ModItems
import com.example.sbwhelldiver.item.BeaconItem
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack
import net.minecraftforge.client.event.RenderGuiEvent
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.renderer.*
import net.minecraft.client.renderer.MultiBufferSource.BufferSource
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManagerReloadListener
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.Vec3
import net.minecraftforge.client.event.RenderLevelStageEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.userdev.StandInLauncher
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.*
import org.joml.Vector3f

/** Config screen, shader-pack meshes and eagle audio on the client start. */
class ClientTest {
    companion object {
        @JvmStatic @BeforeAll
        fun start() { if (Minecraft.m_91087_().f_91073_ == null) StandInLauncher.runClient() }

        // The level is shared: later tests start without this start's entities and floor.
        @JvmStatic @AfterAll
        fun clear() = StandInLauncher.level().run {
            // Discards every entity on the level, not only the ones this class made.
            getAllEntities().toList().forEach { it.discard() }
            // Sets each position from x -16 to 16 and z -8 to 24 at y 63 to the block state given.
            for (x in -16..16) for (z in -8..24) m_46597_(BlockPos(x, 63, z), Blocks.f_50016_.m_49966_())
        }
    }

    private val mc = Minecraft.m_91087_()
    /**
     * A single map shared by every test here; any test that reads it must clear it first.
     */
    private val DRAWN = BufferSource.DRAWN
    private val tex = ResourceLocation("sbw_helldiver", "textures/hellpod/hellpod.png")
    private val poly = BedrockModelRenderTypes.polyMeshCutout(tex)

    /**
     * Counts hellpod triangles in the poly-mesh layer as the vertices recorded under poly divided
     * by 3. The model is fetched by name on every call, so the count follows whatever the last
     * reload produced.
     */
    private fun podTriangles(): Int {
        val src = BufferSource().also { DRAWN.clear() }
        VehicleModelInstance(VehicleModelReloadListener.getModel("sbw_helldiver:hellpod"))
            .renderToBuffer(PoseStack(), src, RenderType.m_110458_(tex), poly, 0, 0)
        src.m_109911_()
        // The !! fails the test outright if nothing was recorded under poly.
        return DRAWN[poly]!!.size / 3
    }

    /**
     * Opens a new config screen, then calls m_5691_ on its first child and then on its second. The
     * assertions after each use expect the first to toggle lowQualityModels and the second to
     * save.
     */
    private fun toggleAndSave(parent: Screen) = HelldiversConfigScreen(parent).also {
        mc.m_91152_(it)
        it.children()[0].m_5691_()
        it.children()[1].m_5691_()
    }

    @Test
    fun configScreenSwitchesModelsAndRollsBackAFailedReload() {
        val parent = object : Screen(Component.m_237115_("parent")) {}
        val file = StandInLauncher.configDir().resolve("sbw_helldiver-client.toml")
        // Reads the file's text rather than the in-memory value, so it only passes once the save
        // has reached disk.
        fun savedOn() = Files.readString(file).contains("lowQualityModels = true")
        ClientModelConfig.lowQualityModels.set(false)
        // Starts from full models and waits on the returned future, so the baseline count comes
        // after a finished reload.
        mc.m_91391_().join()
        val full = podTriangles()

        toggleAndSave(parent)
        // A successful save writes true, returns to parent and must draw fewer triangles than the
        // full model.
        assertTrue(ClientModelConfig.lowQualityModels.get() && savedOn() && mc.f_91080_ === parent)
        assertTrue(podTriangles() < full)

        // Every reload now throws, so the next toggle must be rolled back. The value and the file
        // stay true, the screen stays current, and all its children keep f_93623_ set.
        val failing = ResourceManagerReloadListener { throw IllegalStateException("reload failed") }
        mc.reloadListeners += failing
        try {
            val screen = toggleAndSave(parent)
            assertTrue(ClientModelConfig.lowQualityModels.get() && savedOn() && mc.f_91080_ === screen)
            assertTrue(screen.children().all { it.f_93623_ })
        } finally {
            // Removed in finally so that a failed assertion does not leave every later reload
            // failing.
            mc.reloadListeners -= failing
        }
        // A third toggle with working reloads turns the option off, clears it from the file and
        // restores the full triangle count.
        toggleAndSave(parent)
        assertFalse(ClientModelConfig.lowQualityModels.get() || savedOn())
        assertEquals(full, podTriangles())
    }

    @Test
    fun shaderPackTurnsMeshTrianglesIntoQuadsAndDropsDegenerateOnes() {
        // The property is set only around the wrap and cleared in finally, so other tests draw
        // without it.
        System.setProperty("sbw_helldiver.shaderPack", "true")
        val src = BufferSource().also { DRAWN.clear() }
        try {
            val wrapped = ShaderMeshBuffers.wrap(src, tex)
            val vc = wrapped.m_6299_(poly)
            // Two triangles and, between them, a degenerate one (three points on a line).
            for ((x, y) in listOf(0f to 0f, 1f to 0f, 0f to 1f, 0f to 0f, 1f to 1f, 2f to 2f, 1f to 0f, 1f to 1f, 0f to 1f))
                // Every point gets the same arguments except x and y, so only positions tell the
                // triangles apart.
                vc.m_5954_(x, y, 0f, 1f, 1f, 1f, 1f, 0f, 0f, 0, 0xF000F0, 0f, 0f, 1f)
            wrapped.finish()
        } finally {
            System.clearProperty("sbw_helldiver.shaderPack")
        }
        src.m_109911_()
        val quads = DRAWN[RenderType.m_110458_(tex)]!!
        // The degenerate triangle (0,0), (1,1), (2,2) is dropped. Each of the other two becomes a
        // quad by repeating its third vertex, giving 8 vertices: (0,0), (1,0), (0,1), (0,1), then
        // (1,0), (1,1), (0,1), (0,1).
        assertEquals(8, quads.size)
        // Nothing stays under the poly-mesh type; every kept triangle went to the quad render type
        // built from tex.
        assertNull(DRAWN[poly])
        assertArrayEquals(quads[2], quads[3])
        // Index 5 is the second vertex of the second quad, (1,1,0), taken from the seventh and
        // eighth points sent.
        assertArrayEquals(floatArrayOf(1f, 1f, 0f), quads[5])
    }

    @Test
    fun laserBeamIsDrawnAfterTheEntities() {
        val s = ModEntities.LASER_SENTRY.get().m_20615_(StandInLauncher.level())!!
        // Reloads the sentry from its own save with Phase set to ACTIVE and TurretX set to -10, so
        // it is active without any ticking.
        s.load(s.saveWithoutId(CompoundTag()).apply { putInt("Phase", AbstractHellpodEntity.Phase.ACTIVE.ordinal); putFloat("TurretX", -10f) })
        // The beam starts from the origin registered for this sentry at (1,2,3).
        LaserPostVisual.origins[s] = Vector3f(1f, 2f, 3f)
        DRAWN.clear()
        MinecraftForge.EVENT_BUS.post(RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, PoseStack()))
        // The expected far end is getShootVec("Main", 1f) passed through m_82490_(64.0), offset by
        // that origin.
        val to = s.getShootVec("Main", 1f).m_82490_(64.0).add(1.0, 2.0, 3.0)
        // The recorded vertices, flattened, must be exactly the origin followed by the far end,
        // within 1e-3.
        assertArrayEquals(floatArrayOf(1f, 2f, 3f, to.x.toFloat(), to.y.toFloat(), to.z.toFloat()),
            DRAWN[RenderType.m_110504_()]!!.flatMap { it.asList() }.toFloatArray(), 1e-3f)
    }

    @Test
    fun bombHullFacesPointOutward() {
        val bomb = ModEntities.EAGLE_BOMB.get().m_20615_(StandInLauncher.level())!!
        bomb.setDeltaMovement(Vec3(0.0, 1.0, 0.0))
        val src = BufferSource().also { DRAWN.clear() }
        EagleBombRenderer<EagleBombEntity>(EntityRendererProvider.Context()).m_7392_(bomb, 0f, 0f, PoseStack(), src, 0)
        src.m_109911_()
        // Side, nose and base quads, before the fins: the winding's normal leads away from the axis.
        for (q in DRAWN[RenderType.m_110458_(BeaconModel.WHITE)]!!.take(144).chunked(4)) {
            val (a, b, c) = q.map { Vector3f(it[0], it[1], it[2]) }
            // (b − a) × (c − a) gives the face normal by winding order. A positive dot product
            // with a, measured from the model origin, means that normal leads away from it.
            assertTrue(Vector3f(b).sub(a).cross(Vector3f(c).sub(a)).dot(a) > 0f)
        }
    }

    @Test
    fun strafingEaglePlaysEachSoundOnceWithFallingPitch() {
        val level = StandInLauncher.level()
        // Removes eagles left by other tests, so only this eagle can start eagle sounds.
        level.getAllEntities().filterIsInstance<EagleEntity>().forEach { it.discard() }
        val eagle = ModEntities.EAGLE.get().m_20615_(level)!!
        eagle.configure(Vec3(0.5, 64.0, 0.5), Vec3(1.0, 0.0, 0.0), EagleAttack.STRAFE, null)
        level.addFreshEntity(eagle)
        val sounds = mc.m_91106_()
        // Sound instances that had already played are excluded by key.
        val before = sounds.played.keys.toSet()
        // Runs the whole strafe plus 10 spare ticks. Each tick posts the client tick start, calls
        // m_120389_(false) on the sound manager, then posts the end, in that order.
        repeat(EagleFlight.end(EagleAttack.STRAFE) + 10) {
            level.tick()
            MinecraftForge.EVENT_BUS.post(TickEvent.ClientTickEvent(TickEvent.Phase.START))
            sounds.m_120389_(false)
            MinecraftForge.EVENT_BUS.post(TickEvent.ClientTickEvent(TickEvent.Phase.END))
        }
        // Keeps only new instances whose path starts with sfx_eagle, each paired with its recorded
        // list of pitches.
        val started = sounds.played.filterKeys { it !in before }.map { it.key.m_7904_().m_135815_() to it.value }
            .filter { it.first.startsWith("sfx_eagle") }
        // Each instance is its own key, so matching these three distinct names means each sound
        // started exactly once.
        assertEquals(listOf("sfx_eagle_engine", "sfx_eagle_flyby", "sfx_eagle_strafe"), started.map { it.first }.sorted())
        val pitch = started.toMap().getValue("sfx_eagle_flyby")
        // The flyby's pitch must rise above 1 and reach its highest value before its lowest, which
        // falls below 1.
        assertTrue(pitch.max() > 1f && pitch.min() < 1f && pitch.indexOf(pitch.max()) < pitch.indexOf(pitch.min()), "$pitch")
    }

    @Test
    fun markerCountsDownAndHudGreysTheRunningRearm() {
        val marker = ModEntities.STRATAGEM_MARKER.get().m_20615_(StandInLauncher.level())!!
        marker.mark(StratagemCall("machine_gun_sentry", null, Vec3.f_82478_, 0f))
        val src = BufferSource().also { DRAWN.clear() }
        BeaconMarkerRenderer(EntityRendererProvider.Context()).m_7392_(marker, 0f, 0f, PoseStack(), src, 0)
        src.m_109911_()
        // Right after mark, the renderer must have drawn the text 4.
        assertNotNull(DRAWN[RenderType.of("text \"4\"", null)], "${DRAWN.keys}")

        val beacon = ItemStack(ModItems.BEACON.get()).also { BeaconItem.setLoadout(it, listOf("eagle_500kg_bomb")) }
        mc.f_91074_!!.setItemInHand(InteractionHand.MAIN_HAND, beacon)
        // Starts a rearm on the client state, with this eagle equipped, at the time m_46467_
        // returns.
        StratagemCooldownClient.state.apply { equip(listOf("eagle_500kg_bomb")); rearm(mc.f_91073_!!.m_46467_()) }
        val drawn = RenderGuiEvent.Post(GuiGraphics()).also { MinecraftForge.EVENT_BUS.post(it) }.guiGraphics.drawn
        // While that rearm runs, the HUD must draw its label at 8,52 in the grey colour 808080.
        assertTrue("Eagle Rearm@8,52#808080" in drawn, "$drawn")
    }
}
