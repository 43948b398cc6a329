package com.example.sbwhelldiver.asset

import net.minecraft.resources.ResourceLocation

/** The mod's sound effects; ModSounds registers each, and sounds.json names each. */
object AssetCatalog {
    val audibleEffects: List<String> = listOf(
        "beacon_deploy",
        "sfx_eagle_engine",
        "sfx_eagle_flyby",
        "sfx_eagle_strafe",
        "sfx_eagle_500kg_impact",
        "sfx_eagle_500kg_fuse",
        "sfx_ap_mine_explosion_1",
        "sfx_gas_mortar_loop",
    )

    fun sound(id: String): ResourceLocation = ResourceLocation("sbw_helldiver", id)
}
