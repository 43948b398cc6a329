/*
 * Draws the hellpod_cap mesh at its entity, turned to the entity's yaw.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.renderer.entity.EntityRendererProvider

class HellpodCapRenderer(c: EntityRendererProvider.Context) : MeshRenderer(c, HellpodCapRenderer.Model) {
    object Model : MeshModel("hellpod_cap")
}
