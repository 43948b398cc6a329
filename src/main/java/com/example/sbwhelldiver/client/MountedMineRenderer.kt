package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance
import com.example.sbwhelldiver.entity.MineDispenserEntity
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import org.joml.Vector3f
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws each mine still loaded in a dispenser, at 0.4 scale, on the spinner's four rings of 16
 * (radius 5 px, 6 px apart from y = 4 px); a mine is drawn only if its loaded_mine_NN anchor bone exists.
 */
object MountedMineRenderer {
    val BONES = Array(64) { "loaded_mine_${it.toString().padStart(2, '0')}" }

    fun render(d: MineDispenserEntity, instance: VehicleModelInstance, p: PoseStack, b: MultiBufferSource, light: Int) {
        val spinner = instance.getIndex("spinner")
        if (spinner < 0) return
        val frame = instance.getGlobalTransform(spinner)
        for (i in 0 until d.mineCount) {
            if (instance.getIndex(BONES[i]) < 0) continue
            val a = Math.PI * (i % 16) / 8
            val at = frame.transformPosition(Vector3f((5 * cos(a)).toFloat() / 16, (4 + 6 * (i / 16)) / 16f, (5 * sin(a)).toFloat() / 16))
            p.m_85836_()
            p.m_85837_(at.x.toDouble(), at.y.toDouble(), at.z.toDouble())
            p.m_85841_(0.4f, 0.4f, 0.4f)
            AntiPersonnelMineRenderer.Model.draw(p, b, light)
            p.m_85849_()
        }
    }
}
