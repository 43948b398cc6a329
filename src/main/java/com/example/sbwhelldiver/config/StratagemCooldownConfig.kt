/*
 * Builds one config section per stratagem id. Each section has a cooldown whose default is the
 * base time scaled by an upgrade factor, and eagle ids also get a uses count. A shared eagle_rearm
 * section follows. register fills the maps and lateinit fields that the tick and uses getters
 * read, so it must run before any getter.
 */
package com.example.sbwhelldiver.config

import com.example.sbwhelldiver.entity.EagleAttack
import net.minecraftforge.common.ForgeConfigSpec
import kotlin.math.roundToInt

object StratagemCooldownConfig {
    /**
     * The insertion order sets the order of the sections in the generated file. The values are
     * unscaled base seconds that upgradedSeconds scales into defaults.
     */
    val baseSeconds = linkedMapOf(
        "machine_gun_sentry" to 90.0,
        "gatling_sentry" to 150.0,
        "rocket_sentry" to 150.0,
        "autocannon_sentry" to 150.0,
        "mortar_sentry" to 180.0,
        "gas_mortar_sentry" to 180.0,
        "ems_mortar_sentry" to 180.0,
        "flame_sentry" to 100.0,
        "laser_sentry" to 150.0,
        "tesla_tower" to 120.0,
        "hmg_emplacement" to 180.0,
        "anti_tank_emplacement" to 180.0,
        "grenadier_battlement" to 120.0,
        "shield_generator" to 90.0,
        "anti_personnel_minefield" to 120.0,
        "anti_tank_minefield" to 120.0,
        "incendiary_minefield" to 120.0,
        "gas_minefield" to 120.0,
        "eagle_airstrike" to 15.0,
        "eagle_strafing_run" to 15.0,
        "eagle_cluster_bomb" to 15.0,
        "eagle_110mm_rocket_pods" to 15.0,
        "eagle_500kg_bomb" to 15.0
    )

    internal val cooldowns = linkedMapOf<String, ForgeConfigSpec.DoubleValue>()
    internal val uses = linkedMapOf<String, ForgeConfigSpec.IntValue>()
    internal lateinit var autoRearm: ForgeConfigSpec.DoubleValue
    internal lateinit var manualRearm: ForgeConfigSpec.DoubleValue

    fun register(builder: ForgeConfigSpec.Builder) {
        builder.comment("战备冷却（秒），默认采用满舰船升级。Cooldowns in seconds, fully upgraded defaults.")
            .push("stratagems")
        for ((id, base) in baseSeconds) {
            builder.push(id)
            cooldowns[id] = builder.comment("抵达后开始冷却；飞鹰之间共享周转，采用刚使用战备的冷却时间。", "Cooldown starts on arrival; Eagle turnaround is shared. Zero disables the wait.")
                .defineInRange("cooldownSeconds", upgradedSeconds(id, base), 0.0, 86400.0)

            // Only ids with the eagle_ prefix get a uses entry, which is why maxUses returns -1
            // for every other id.
            if (id.startsWith("eagle_")) {
                uses[id] = builder.comment("独立使用次数；一次重新武装补满所有飞鹰。Uses per rearm, independent for each Eagle stratagem.")
                    .defineInRange("uses", EagleAttack.fromId(id).defaultUses, 1, 1000)
            }
            builder.pop()
        }
        builder.push("eagle_rearm")
        autoRearm = builder.comment("全部次数耗尽时自动补给，满升级 114 秒。Fully upgraded automatic rearm.")
            .defineInRange("automaticSeconds", 114.0, 0.0, 86400.0)
        manualRearm = builder.comment("仍有余弹时手动补给，满升级 102.6 秒。Manual rearm with remaining ordnance.")
            .defineInRange("manualSeconds", 102.6, 0.0, 86400.0)
        // Closes both eagle_rearm and the enclosing stratagems section.
        builder.pop(2)
    }

    /**
     * For example, machine_gun_sentry becomes 90 × 0.855 = 76.95 s, and eagle_airstrike becomes 15
     * × 0.475 = 7.125 s.
     */
    fun upgradedSeconds(id: String, base: Double): Double =
        base * if (id.startsWith("eagle_")) 0.475 else 0.855

    /**
     * getValue throws for an id that was never registered; 76.95 s becomes 1539 ticks.
     */
    fun ticks(id: String): Int =
        (cooldowns.getValue(id).get() * 20).roundToInt()

    fun maxUses(id: String): Int =
        uses[id]?.get() ?: -1

    /**
     * The manual time applies while ordnance remains: 102.6 s gives 2052 ticks, against 2280 ticks
     * for the automatic 114 s.
     */
    fun rearmTicks(hasOrdnance: Boolean): Int =
        ((if (hasOrdnance) manualRearm else autoRearm).get() * 20).roundToInt()
}
