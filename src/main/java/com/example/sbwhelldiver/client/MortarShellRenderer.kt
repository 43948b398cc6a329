/*
 * Renders mortar shell entities through MeshRenderer with the "mortar_shell" mesh model.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.renderer.entity.EntityRendererProvider

class MortarShellRenderer(c: EntityRendererProvider.Context) : MeshRenderer(c, MortarShellRenderer.Model, true) {
    object Model : MeshModel("mortar_shell")
}
