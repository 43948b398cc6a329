/*
 * Declares one config subsection per turret id under "turrets" and keeps the ForgeConfigSpec
 * handles in entries. changed() copies their current values into stats, which of() looks up.
 * register must run while the spec is being built and before changed(). Until changed() first
 * runs, stats holds the defaults.
 */
package com.example.sbwhelldiver.config

import net.minecraftforge.common.ForgeConfigSpec

/** Per-turret values in the server config's "turrets" section; ammo 0 means unlimited. */
object TurretConfigs {
    data class Stats(val damage: Float, val range: Double, val interval: Int, val clip: Int, val ammo: Int, val reload: Int)

    class Entry(
        val damage: ForgeConfigSpec.DoubleValue, val range: ForgeConfigSpec.DoubleValue,
        val interval: ForgeConfigSpec.IntValue, val clip: ForgeConfigSpec.IntValue,
        val ammo: ForgeConfigSpec.IntValue, val reload: ForgeConfigSpec.IntValue,
    )

    /**
     * Insertion order sets the order of the subsections. Each key is also the subsection name and
     * the key into stats. For example, machine_gun_sentry has 5 damage, range 48, fires every 3
     * ticks, clip 50, 200 ammo and a 40-tick reload.
     */
    val defaults = linkedMapOf(
        "machine_gun_sentry" to Stats(5f, 48.0, 3, 50, 200, 40),
        "gatling_sentry" to Stats(4f, 40.0, 1, 100, 400, 60),
        "rocket_sentry" to Stats(20f, 64.0, 10, 16, 48, 60),
        "autocannon_sentry" to Stats(18f, 64.0, 8, 20, 100, 60),
        "mortar_sentry" to Stats(30f, 96.0, 40, 6, 24, 80),
        "gas_mortar_sentry" to Stats(10f, 96.0, 40, 6, 24, 80),
        "ems_mortar_sentry" to Stats(5f, 96.0, 40, 6, 24, 80),
        "flame_sentry" to Stats(3f, 12.0, 2, 100, 300, 40),
        "laser_sentry" to Stats(4f, 64.0, 2, 60, 0, 60),
        "tesla_tower" to Stats(12f, 8.0, 20, 1, 0, 0),
        "shield_generator" to Stats(0f, 6.0, 1, 1, 0, 0),
        "hmg_emplacement" to Stats(9f, 64.0, 2, 75, 300, 60),
        "anti_tank_emplacement" to Stats(120f, 96.0, 20, 6, 30, 80),
        "grenadier_battlement" to Stats(25f, 40.0, 15, 8, 40, 60),
    )

    val entries = linkedMapOf<String, Entry>()

    /** Rebuilt by changed() from the loaded file; the defaults stand in until the first load. */
    var stats: Map<String, Stats> = defaults
        private set

    fun register(b: ForgeConfigSpec.Builder) {
        b.comment("炮台参数。Turret values; ammo 0 means unlimited, intervals and reloads in ticks.").push("turrets")
        for ((id, d) in defaults) {
            b.push(id)
            // Allowed ranges: damage 0 to 10000, range 1 to 256, fireInterval 1 to 1200, clipSize
            // at least 1. Ammo and reloadTicks may be 0.
            entries[id] = Entry(
                b.defineInRange("damage", d.damage.toDouble(), 0.0, 10000.0),
                b.defineInRange("range", d.range, 1.0, 256.0),
                b.defineInRange("fireInterval", d.interval, 1, 1200),
                b.defineInRange("clipSize", d.clip, 1, 10000),
                b.defineInRange("ammo", d.ammo, 0, 100000),
                b.defineInRange("reloadTicks", d.reload, 0, 1200),
            )
            // Each push needs its matching pop; an extra or a missing one would nest the later
            // turrets under the wrong section.
            b.pop()
        }
        b.pop()
    }

    /**
     * Reads every handle again. Ids without an entry drop out of stats, so calling this before
     * register would leave stats empty.
     */
    fun changed() {
        stats = entries.mapValues { (_, e) ->
            Stats(e.damage.get().toFloat(), e.range.get(), e.interval.get(), e.clip.get(), e.ammo.get(), e.reload.get())
        }
    }

    /**
     * Null for an id that is not in defaults.
     */
    fun of(id: String) = stats[id]
}
