/*
 * Draws the ap_mine mesh at each mine entity, turned to its yaw.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.renderer.entity.EntityRendererProvider

class AntiPersonnelMineRenderer(c: EntityRendererProvider.Context) : MeshRenderer(c, AntiPersonnelMineRenderer.Model) {
    object Model : MeshModel("ap_mine")
}
