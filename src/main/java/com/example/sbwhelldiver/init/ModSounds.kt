/*
 * Registers one SoundEvent per name in AssetCatalog.audibleEffects and keeps each registry handle
 * in EVENTS, keyed by that name. Some names use the two-argument factory with a float chosen by
 * name; the rest use the one-argument factory.
 */
package com.example.sbwhelldiver.init

import com.example.sbwhelldiver.asset.AssetCatalog
import net.minecraft.sounds.SoundEvent
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.registries.RegistryObject

/** Every asset-catalog SFX exposed as a vanilla SoundEvent. */
object ModSounds {

    val SOUNDS: DeferredRegister<SoundEvent> = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "sbw_helldiver")

    val EVENTS: Map<String, RegistryObject<SoundEvent>> = AssetCatalog.audibleEffects.associateWith { effect ->
        SOUNDS.register(effect) {
            // Exact names are matched before the prefix checks, so sfx_gas_mortar_loop gets 32f
            // rather than the 96f its sfx_gas_mortar_ prefix would give.
            when (effect) {
                "beacon_deploy" -> SoundEvent.m_262856_(AssetCatalog.sound(effect), 64f)
                "sfx_ap_mine_explosion_1" -> SoundEvent.m_262856_(AssetCatalog.sound(effect), 64f)
                "sfx_gas_mortar_loop" -> SoundEvent.m_262856_(AssetCatalog.sound(effect), 32f)
                "sfx_eagle_500kg_impact", "sfx_eagle_500kg_fuse" -> SoundEvent.m_262856_(AssetCatalog.sound(effect), 128f)
                else -> if (effect.startsWith("sfx_gas_mortar_") || effect.startsWith("sfx_ems_mortar_"))
                    SoundEvent.m_262856_(AssetCatalog.sound(effect), 96f)
                else SoundEvent.m_262824_(AssetCatalog.sound(effect))
            }
        }
    }
}
