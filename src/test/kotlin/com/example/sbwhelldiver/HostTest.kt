/*
 * Starts the mod through StandInLauncher and checks the results of loading, config reloads, a mob
 * effect and missing-mapping handling. Most tests load the mod and then read registries or post
 * events directly. The config test edits the server TOML on disk, reloads, and records each
 * ModConfigEvent.Reloading on the mod's Kotlin event bus together with the TurretConfigs.stats
 * object at that moment. Its finally block removes the listener and writes back and reloads the
 * original file, so other tests see the unedited values.
 */
package com.example.sbwhelldiver

import com.example.sbwhelldiver.config.TurretConfigs
import com.example.sbwhelldiver.init.*
import java.nio.file.Files
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.entity.*
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.config.ModConfig
import net.minecraftforge.fml.event.config.ModConfigEvent
import net.minecraftforge.registries.MissingMappingsEvent
import net.minecraftforge.userdev.StandInLauncher
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

/** The stand-in host's starts: mod loading, configs, missing mappings and the GameTests. */
class HostTest {
    @Test
    fun everyGameTestPasses() = assertTrue(StandInLauncher.runGameTests(), "a GameTest failed; see the lines above")

    @Test
    fun loadingFillsEveryRegisterAndTheTabInOrder() {
        StandInLauncher.load(false)
        val registers = listOf(ModBlocks.BLOCKS, ModItems.ITEMS, ModEntities.ENTITIES, ModSounds.SOUNDS,
            ModParticles.PARTICLES, ModEffects.EFFECTS, ModCreativeTabs.TABS, ModMenus.MENUS)
        for (r in registers) {
            // Each register must have entries, and each entry must resolve to an object, named by
            // its id when it does not.
            assertFalse(r.entries.isEmpty())
            r.entries.forEach { assertNotNull(it.get(), "${it.id}") }
        }
        assertEquals(45, ModEntities.ENTITIES.entries.size)
        // Maps each registered item to the id string compared below; a tab item missing from ITEMS
        // maps to null and fails the comparison.
        val ids = ModItems.ITEMS.entries.associate { it.get() to it.id.m_135815_() }
        val tab = ModCreativeTabs.MAIN.get().displayItems().map { ids[it.m_41720_()] }
        // The comparison covers order as well as membership.
        assertEquals(listOf("stratagem_beacon", "eagle_cluster_bomb", "eagle_110mm_rocket_pods", "eagle_500kg_bomb",
            "eagle_airstrike", "eagle_strafing_run", "shield_generator", "grenadier_battlement", "hmg_emplacement",
            "anti_tank_emplacement", "machine_gun_sentry", "gatling_sentry", "rocket_sentry", "autocannon_sentry",
            "mortar_sentry", "gas_mortar_sentry", "ems_mortar_sentry", "flame_sentry", "laser_sentry", "tesla_tower",
            "anti_personnel_minefield", "incendiary_minefield", "gas_minefield", "anti_tank_minefield"), tab)
    }

    @Test
    fun editedServerConfigRebuildsTurretsOncePerServerEventOnly() {
        StandInLauncher.load(true)
        val file = StandInLauncher.configDir().resolve("sbw_helldiver-server.toml")
        val original = Files.readString(file)
        val seen = mutableListOf<Pair<ModConfig.Type, Any>>()
        val bus = KotlinModLoadingContext.get().getKEventBus()
        // Records the config type and the current TurretConfigs.stats object at each reload event.
        val record = java.util.function.Consumer<ModConfigEvent.Reloading> { seen += it.config.type to TurretConfigs.stats }
        bus.addListener(record)
        try {
            val before = TurretConfigs.stats
            // Within the machine_gun_sentry section, up to the next '[', the first damage value is
            // replaced with 7.5: the replacement $17.5 reads as group 1 followed by 7.5, since the
            // pattern has only one group.
            Files.writeString(file, original.replaceFirst(Regex("(\\[turrets\\.machine_gun_sentry][^\\[]*?damage = )[0-9.]+"), "$17.5"))
            StandInLauncher.reloadConfigs()
            assertEquals(7.5f, TurretConfigs.of("machine_gun_sentry")!!.damage)
            // One edit gives a server event then a client event, in that order.
            assertEquals(listOf(ModConfig.Type.SERVER, ModConfig.Type.CLIENT), seen.map { it.first })
            // A new map per server event; the client event leaves the server's map alone.
            assertNotSame(before, seen[0].second)
            assertSame(seen[0].second, seen[1].second)
        } finally {
            // The listener goes first, so the restoring reload is not recorded, then the file is
            // written back and reloaded.
            bus.unregister(record)
            Files.writeString(file, original)
            StandInLauncher.reloadConfigs()
        }
    }

    // Of two mobs side by side, one has its goals ticked only every other tick.
    @Test
    fun confusedMobsStrikeEachOther() {
        StandInLauncher.load(false)
        val level = StandInLauncher.level()
        // Two zombies one block apart at x -900 and -899, 300 up without gravity, each with 100
        // ticks of confusion.
        val mobs = List(2) { EntityType.f_20501_.create(level)!!.apply {
            isNoGravity = true; setPos(it - 900.0, 300.0, 0.5); m_7292_(MobEffectInstance(ModEffects.CONFUSION.get(), 100)); level.addFreshEntity(this) } }
        repeat(20) { level.tick() }
        // Both must be hurt after 20 ticks; they are discarded afterwards so they do not stay in
        // the shared level.
        mobs.forEach { assertTrue(it.health < it.maxHealth); it.discard() }
    }

    @Test
    fun savedSupplyHellpodItemIsIgnored() {
        StandInLauncher.load(false)
        // A mapping for the old supply_hellpod_stratagem id, posted for registry f_256913_, must
        // come back marked IGNORE.
        val mapping = MissingMappingsEvent.Mapping<Any>(ResourceLocation("sbw_helldiver", "supply_hellpod_stratagem"))
        MinecraftForge.EVENT_BUS.post(MissingMappingsEvent(Registries.f_256913_, listOf(mapping)))
        assertEquals(MissingMappingsEvent.Action.IGNORE, mapping.action)
    }
}
