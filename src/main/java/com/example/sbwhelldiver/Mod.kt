/*
 * Sets up the mod when Forge constructs it. It first calls TaczBootstrap.register, then attaches
 * every deferred register and the beacon network to the mod event bus. It also registers the
 * server and client config specs. A listener on the global Forge bus drops a stale registry entry
 * from saves, and mod-bus config listeners call TurretConfigs.changed whenever the server config
 * is loaded or reloaded.
 */
package com.example.sbwhelldiver

import com.example.sbwhelldiver.compat.TaczBootstrap
import com.example.sbwhelldiver.config.ClientModelConfig
import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.config.TurretConfigs
import com.example.sbwhelldiver.init.ModBlocks
import com.example.sbwhelldiver.init.ModCreativeTabs
import com.example.sbwhelldiver.init.ModEffects
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.init.ModItems
import com.example.sbwhelldiver.init.ModMenus
import com.example.sbwhelldiver.init.ModParticles
import com.example.sbwhelldiver.init.ModSounds
import com.example.sbwhelldiver.network.BeaconNetwork

import net.minecraft.core.registries.Registries
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.config.ModConfig
import net.minecraftforge.fml.event.config.ModConfigEvent
import net.minecraftforge.registries.MissingMappingsEvent

import thedarkcolour.kotlinforforge.KotlinModLoadingContext

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** The mod's logger, imported by the client and entity files. */
val LOGGER: Logger = LoggerFactory.getLogger("sbw_helldiver")

/**
 * The id string here must match the one used in the mapping filter and the config checks below.
 */
@net.minecraftforge.fml.common.Mod("sbw_helldiver")
class Mod {
    init {
        // Registries and config listeners attach to this mod-specific bus, while the
        // missing-mappings listener below goes on the global Forge bus.
        val modEventBus = KotlinModLoadingContext.get().getKEventBus()
        TaczBootstrap.register()
        // Each DeferredRegister has to be attached during construction, before the mod bus fires
        // its registry events; any register left out here would never create its entries.
        ModBlocks.BLOCKS.register(modEventBus)
        ModItems.ITEMS.register(modEventBus)
        ModEntities.ENTITIES.register(modEventBus)
        ModSounds.SOUNDS.register(modEventBus)
        ModParticles.PARTICLES.register(modEventBus)
        ModEffects.EFFECTS.register(modEventBus)
        ModCreativeTabs.TABS.register(modEventBus)
        ModMenus.MENUS.register(modEventBus)
        BeaconNetwork.register()

        // Ignore missing mappings of the supply_hellpod_stratagem entry so saves that recorded it load.
        MinecraftForge.EVENT_BUS.addListener<MissingMappingsEvent> { event ->
            event.getMappings(Registries.f_256913_, "sbw_helldiver")
                .filter { it.key.m_135815_() == "supply_hellpod_stratagem" }
                .forEach { it.ignore() }
        }

        // Server configs load with each world, so the Loading listener below fires per world load,
        // not just once at startup.
        ModLoadingContext.get()
            .registerConfig(ModConfig.Type.SERVER, HelldiversConfig.SPEC)
        ModLoadingContext.get()
            .registerConfig(ModConfig.Type.CLIENT, ClientModelConfig.SPEC)

        // The id and type check keeps the client config from calling TurretConfigs.changed, so
        // only the server spec refreshes turret settings.
        modEventBus.addListener<ModConfigEvent.Loading> { event ->
            if (event.config.modId == "sbw_helldiver" && event.config.type == ModConfig.Type.SERVER)
                TurretConfigs.changed()
        }
        // Reloading fires when the server config file changes at runtime, so turret settings
        // update without a restart.
        modEventBus.addListener<ModConfigEvent.Reloading> { event ->
            if (event.config.modId == "sbw_helldiver" && event.config.type == ModConfig.Type.SERVER)
                TurretConfigs.changed()
        }
    }
}
