/*
 * Declares one client-side boolean option, off by default, and builds a spec for it that is
 * separate from the shared spec in HelldiversConfig.
 */
package com.example.sbwhelldiver.config

import net.minecraftforge.common.ForgeConfigSpec

object ClientModelConfig {
    private val builder = ForgeConfigSpec.Builder()
    val lowQualityModels: ForgeConfigSpec.BooleanValue = builder
        .comment("Use reduced-polygon stratagem models. Textures and animations are unchanged.")
        .translation("config.sbw_helldiver.low_quality_models")
        .define("lowQualityModels", false)
    val SPEC: ForgeConfigSpec = builder.build()
}
