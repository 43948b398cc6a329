/*
 * Draws laser sentry beams in red after the entity pass, from muzzle positions captured while each
 * sentry's model was drawn that frame. capture must run during model rendering, and draw empties
 * the map every frame, so a sentry whose model was not rendered this frame gets no beam.
 */
package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance
import com.example.sbwhelldiver.entity.SentryHellpodEntity
import com.mojang.blaze3d.vertex.BufferBuilder
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.client.event.RenderLevelStageEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import org.joml.Vector3f
import java.util.WeakHashMap

/** Captures each laser sentry's beam origin in view space; the post pass after the entities draws each active beam from it along the aim to its 64-block reach. A reload drops stale captures. */
@Mod.EventBusSubscriber(modid = "sbw_helldiver", value = [Dist.CLIENT])
object LaserPostVisual : ResourceManagerReloadListener {
    val origins = WeakHashMap<SentryHellpodEntity, Vector3f>()
    private val buffers = MultiBufferSource.m_109898_(BufferBuilder(256))

    fun capture(s: SentryHellpodEntity, instance: VehicleModelInstance, p: PoseStack) {
        // Falls back to the barrel bone when the profile names no muzzle, and to the model origin
        // when the bone is missing.
        val bone = instance.getIndex(s.profile.muzzleBone ?: "barrel")
        val local = if (bone >= 0) instance.getGlobalTransform(bone).getTranslation(Vector3f()) else Vector3f()
        origins[s] = p.m_85850_().m_252922_().transformPosition(local)
    }

    @SubscribeEvent
    fun draw(e: RenderLevelStageEvent) {
        if (e.stage != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return
        for ((s, from) in origins) if (LaserSentryClient.beamBounds(s, 1f) != null) {
            val aim = s.getShootVec("Main", 1f).m_82541_()
            // The event pose's normal matrix turns the world aim into the same view space as the
            // captured origins.
            val d = e.poseStack.m_85850_().m_252943_().transform(Vector3f(aim.f_82479_.toFloat(), aim.f_82480_.toFloat(), aim.f_82481_.toFloat()))
            // The scaled vector goes into a new Vector3f, so d stays a unit vector for the line
            // normal; the far end lies 64 blocks along it.
            for (p in listOf(from, d.mul(64f, Vector3f()).add(from)))
                buffers.m_6299_(RenderType.m_110504_()).m_5483_(p.x.toDouble(), p.y.toDouble(), p.z.toDouble()).m_6122_(255, 0, 0, 255).m_5601_(d.x, d.y, d.z).m_5752_()
        }
        buffers.m_109911_()
        origins.clear()
    }

    override fun m_6213_(r: ResourceManager) = origins.clear()
}
