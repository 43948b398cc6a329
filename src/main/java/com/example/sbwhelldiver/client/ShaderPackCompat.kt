package com.example.sbwhelldiver.client

/**
 * Shader-pack detection through the Iris API (also shipped by Oculus) when it is on the classpath;
 * the system property sbw_helldiver.shaderPack forces a pack on, e.g. for tests.
 */
object ShaderPackCompat {
    private val iris: Any? = runCatching {
        Class.forName("net.irisshaders.iris.api.v0.IrisApi").getMethod("getInstance").invoke(null)
    }.getOrNull()

    private fun ask(method: String) = iris?.let { it.javaClass.getMethod(method).invoke(it) as Boolean } ?: false

    fun active() = java.lang.Boolean.getBoolean("sbw_helldiver.shaderPack") || ask("isShaderPackInUse")

    fun shadowPass() = ask("isRenderingShadowPass")
}
