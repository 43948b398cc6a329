/*
 * Wires up client-only resources on the mod event bus; Forge calls each subscribed method once
 * during client loading. Shaders, the config screen, render layers, the stencil buffer, the menu
 * screen, reload listeners, particle providers and entity renderers are all registered here. Most
 * of the work is handed to other client objects, and the only work here is mapping registered
 * types to the code that draws them. No state is kept in this object, and the order in which these
 * methods run is set by Forge's loading lifecycle.
 */
package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.client.renderer.projectile.SmallCannonShellEntityRenderer
import com.example.sbwhelldiver.init.ModBlocks
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.init.ModMenus
import com.example.sbwhelldiver.init.ModParticles
import com.example.sbwhelldiver.menu.BeaconLoadoutMenu

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.MenuScreens
import net.minecraft.client.renderer.ItemBlockRenderTypes
import net.minecraft.client.renderer.RenderType
import net.minecraft.server.packs.resources.ResourceManagerReloadListener
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.client.ConfigScreenHandler
import net.minecraftforge.client.event.EntityRenderersEvent
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent
import net.minecraftforge.client.event.RegisterParticleProvidersEvent
import net.minecraftforge.client.event.RegisterShadersEvent
import net.minecraftforge.event.AddPackFindersEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent

@Mod.EventBusSubscriber(modid = "sbw_helldiver", bus = Mod.EventBusSubscriber.Bus.MOD, value = [Dist.CLIENT])
object ClientSetup {
    /**
     * The same event is handed to each render-type holder so that each one can add its own shader
     * programs.
     */
    @SubscribeEvent
    fun shaders(event: RegisterShadersEvent) {
        TeslaRenderTypes.registerShaders(event)
        ShieldRenderTypes.registerShaders(event)
        AreaEffectRenderTypes.registerShaders(event)
    }

    @SubscribeEvent
    fun setup(event: FMLClientSetupEvent) {
        // Lets the mod list's config button open HelldiversConfigScreen, passing the parent screen
        // it returns to.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory::class.java) {
            ConfigScreenHandler.ConfigScreenFactory { _, parent -> HelldiversConfigScreen(parent) }
        }
        // Client setup can run off the main thread, so render-layer, framebuffer and menu-screen
        // changes are queued to run on it.
        event.enqueueWork {
            @Suppress("DEPRECATION")
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.SENTRY_FIRE.get(), RenderType.m_110463_())
            // Turns on a stencil buffer for the main framebuffer once at startup; any rendering
            // that writes stencil values relies on this having run.
            Minecraft.m_91087_().m_91385_().enableStencil()
            // Binds the BEACON_LOADOUT menu type to a factory, so opening that menu builds a
            // BeaconLoadoutScreen from the menu, player inventory and title.
            MenuScreens.m_96206_<BeaconLoadoutMenu, BeaconLoadoutScreen>(ModMenus.BEACON_LOADOUT.get())
                { menu, inventory, title -> BeaconLoadoutScreen(menu, inventory, title) }
        }
    }

    @SubscribeEvent
    fun modelQualityPack(event: AddPackFindersEvent) = ModelQualityResources.addPack(event)

    @SubscribeEvent
    fun reloadListeners(event: RegisterClientReloadListenersEvent) {
        // Each object registered here is reloaded whenever resource packs change, such as when the
        // pack added by modelQualityPack is toggled.
        event.registerReloadListener(ModelQualityResources)
        event.registerReloadListener(StratagemCooldownClient)
        // FieldVolumeRenderer is not a listener itself, so a lambda listener is used that only
        // calls requestReload on each resource reload.
        event.registerReloadListener(ResourceManagerReloadListener { FieldVolumeRenderer.requestReload() })
        event.registerReloadListener(SoundTimeline)
        event.registerReloadListener(MortarFieldAudio)
        event.registerReloadListener(WreckTextureCache)
        // The nested Model objects are registered rather than renderer instances, so the model
        // data refreshes no matter how many renderers exist.
        event.registerReloadListener(HellpodCapRenderer.Model)
        event.registerReloadListener(AntiPersonnelMineRenderer.Model)
        event.registerReloadListener(EagleRenderer.Model)
        event.registerReloadListener(BeaconModel)
        event.registerReloadListener(MortarShellRenderer.Model)
        event.registerReloadListener(HmgFeedRenderer)
        event.registerReloadListener(LaserPostVisual)
        event.registerReloadListener(BeaconCallHud)
    }

    @SubscribeEvent
    fun particles(event: RegisterParticleProvidersEvent) {
        // The three casing types share one provider class and differ only in the Kind passed.
        event.registerSpriteSet(ModParticles.MACHINE_GUN_CASING.get()) { sprites ->
            CasingParticle.Provider(sprites, CasingParticle.Kind.MACHINE_GUN)
        }
        event.registerSpriteSet(ModParticles.GATLING_CASING.get()) { sprites ->
            CasingParticle.Provider(sprites, CasingParticle.Kind.GATLING)
        }
        event.registerSpriteSet(ModParticles.CANNON_CASING.get()) { sprites ->
            CasingParticle.Provider(sprites, CasingParticle.Kind.CANNON)
        }
        event.registerSpriteSet(ModParticles.HELLPOD_JET.get()) { sprites ->
            HellpodJetParticle.Provider(sprites)
        }
        // Gas and EMS clouds share FieldMistParticle.Provider, set apart only by the boolean:
        // false for gas, true for EMS.
        event.registerSpriteSet(ModParticles.GAS_CLOUD.get()) { sprites ->
            FieldMistParticle.Provider(sprites, false)
        }
        event.registerSpriteSet(ModParticles.EMS_CLOUD.get()) { sprites ->
            FieldMistParticle.Provider(sprites, true)
        }
        // FLAME_STREAM passes false, IGNITION_SMOKE true, and FLAME_SOOT adds a second true,
        // giving three variants of one provider.
        event.registerSpriteSet(ModParticles.FLAME_STREAM.get()) { sprites ->
            FlameStreamParticle.Provider(sprites, false)
        }
        event.registerSpriteSet(ModParticles.IGNITION_SMOKE.get()) { sprites ->
            FlameStreamParticle.Provider(sprites, true)
        }
        event.registerSpriteSet(ModParticles.FLAME_SOOT.get()) { sprites ->
            FlameStreamParticle.Provider(sprites, true, true)
        }
    }

    @SubscribeEvent
    fun registerRenderers(event: EntityRenderersEvent.RegisterRenderers) {
        // HellpodRenderer is reused for the player hellpod and for many deployable sentries,
        // emplacements and minefields below.
        event.registerEntityRenderer(ModEntities.PLAYER_HELLPOD.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.EAGLE.get(), ::EagleRenderer)
        // The plain EAGLE_BOMB uses the constructor taking only the context, while the variants
        // below pass two explicit doubles.
        event.registerEntityRenderer(ModEntities.EAGLE_BOMB.get(), ::EagleBombRenderer)
        event.registerEntityRenderer(ModEntities.EAGLE_CLUSTER_BOMB.get()) { ctx -> EagleBombRenderer(ctx, 0.22, 1.2) }
        event.registerEntityRenderer(ModEntities.EAGLE_CLUSTER_BOMBLET.get()) { ctx -> EagleBombRenderer(ctx, 0.08, 0.3) }
        event.registerEntityRenderer(ModEntities.EAGLE_110MM_ROCKET.get()) { ctx -> EagleBombRenderer(ctx, 0.09, 1.5) }
        event.registerEntityRenderer(ModEntities.EAGLE_500KG_BOMB.get()) { ctx -> EagleBombRenderer(ctx, 0.55, 2.4) }
        // The eagle cannon round reuses a renderer class from the superbwarfare library instead of
        // one of the mod's own.
        event.registerEntityRenderer(ModEntities.EAGLE_CANNON_ROUND.get(), ::SmallCannonShellEntityRenderer)
        event.registerEntityRenderer(ModEntities.SHIELD_GENERATOR.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.GRENADIER_BATTLEMENT.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.GRENADIER_GRENADE.get(), ::GrenadierGrenadeRenderer)
        event.registerEntityRenderer(ModEntities.GRENADIER_WALL_PANEL.get(), ::GrenadierWallPanelRenderer)
        event.registerEntityRenderer(ModEntities.ANTI_TANK_EMPLACEMENT.get(), ::HellpodRenderer)
        // The anti-tank emplacement shell shares SentryCannonShellRenderer with
        // SENTRY_CANNON_SHELL.
        event.registerEntityRenderer(ModEntities.ANTI_TANK_EMPLACEMENT_SHELL.get(), ::SentryCannonShellRenderer)
        event.registerEntityRenderer(ModEntities.HMG_EMPLACEMENT.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.MACHINE_GUN_SENTRY.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.GATLING_SENTRY.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.SUPPLY_HELLPOD.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.ROCKET_SENTRY.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.AUTOCANNON_SENTRY.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.MORTAR_SENTRY.get(), ::HellpodRenderer)
        // The standard, gas and EMS mortar shells all use MortarShellRenderer, whose Model is
        // reloaded with resources above.
        event.registerEntityRenderer(ModEntities.MORTAR_SHELL.get(), ::MortarShellRenderer)
        event.registerEntityRenderer(ModEntities.GAS_MORTAR_SENTRY.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.EMS_MORTAR_SENTRY.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.FLAME_SENTRY.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.LASER_SENTRY.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.TESLA_TOWER.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.GROUND_FIRE.get(), ::GroundFireRenderer)
        event.registerEntityRenderer(ModEntities.GAS_MORTAR_SHELL.get(), ::MortarShellRenderer)
        event.registerEntityRenderer(ModEntities.EMS_MORTAR_SHELL.get(), ::MortarShellRenderer)
        event.registerEntityRenderer(ModEntities.MORTAR_FIELD.get(), ::MortarFieldRenderer)
        event.registerEntityRenderer(ModEntities.ANTI_PERSONNEL_MINEFIELD.get(), ::HellpodRenderer)
        // The four mine entities share AntiPersonnelMineRenderer, while their minefield entities
        // use HellpodRenderer.
        event.registerEntityRenderer(ModEntities.ANTI_PERSONNEL_MINE.get(), ::AntiPersonnelMineRenderer)
        event.registerEntityRenderer(ModEntities.INCENDIARY_MINE.get(), ::AntiPersonnelMineRenderer)
        event.registerEntityRenderer(ModEntities.GAS_MINE.get(), ::AntiPersonnelMineRenderer)
        event.registerEntityRenderer(ModEntities.ANTI_TANK_MINE.get(), ::AntiPersonnelMineRenderer)
        event.registerEntityRenderer(ModEntities.ANTI_TANK_MINEFIELD.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.INCENDIARY_MINEFIELD.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.GAS_MINEFIELD.get(), ::HellpodRenderer)
        event.registerEntityRenderer(ModEntities.HELLPOD_CAP.get(), ::HellpodCapRenderer)
        event.registerEntityRenderer(ModEntities.SENTRY_BULLET.get(), ::SentryBulletRenderer)
        event.registerEntityRenderer(ModEntities.SENTRY_ROCKET.get(), ::SentryRocketRenderer)
        event.registerEntityRenderer(ModEntities.SENTRY_CANNON_SHELL.get(), ::SentryCannonShellRenderer)
        // The thrown beacon and the marker it leaves are separate entity types, each with its own
        // renderer.
        event.registerEntityRenderer(ModEntities.STRATAGEM_BEACON.get(), ::BeaconProjectileRenderer)
        event.registerEntityRenderer(ModEntities.STRATAGEM_MARKER.get(), ::BeaconMarkerRenderer)
    }
}
