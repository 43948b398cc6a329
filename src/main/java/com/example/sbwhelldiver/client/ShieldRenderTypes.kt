package com.example.sbwhelldiver.client

import net.minecraft.client.renderer.ShaderInstance
import net.minecraftforge.client.event.RegisterShadersEvent

/** The shield program; HellpodRenderer draws no shield bubble, so only the program is kept here. */
object ShieldRenderTypes {
    var shader: ShaderInstance? = null
        private set

    fun registerShaders(e: RegisterShadersEvent) = registerShader(e, "shield") { shader = it }
}
