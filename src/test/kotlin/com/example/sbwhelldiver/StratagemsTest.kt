/*
 * Exercises stratagem lookup and cooldown bookkeeping. The mod is loaded once before all tests, as
 * the tests only read definitions and config. Each cooldown test builds a fresh
 * StratagemCooldownState, equips ids and passes explicit tick values, so expected times come
 * straight from StratagemCooldownConfig rather than from a running level.
 */
package com.example.sbwhelldiver

import com.example.sbwhelldiver.asset.AssetCatalog
import com.example.sbwhelldiver.config.StratagemCooldownConfig
import com.example.sbwhelldiver.stratagem.StratagemCooldownState
import com.example.sbwhelldiver.stratagem.Stratagems
import com.google.gson.JsonParser
import net.minecraftforge.userdev.StandInLauncher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class StratagemsTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun load() = StandInLauncher.load(false)
    }

    private val cluster = "eagle_cluster_bomb"
    private val heavy = "eagle_500kg_bomb"

    @Test
    fun matchingKeepsOnlyCodesStartingWithThePrefix() {
        // A null slot is put in front of the definitions; results are mapped with .id, so matching
        // returns only the definitions themselves.
        val ids = { prefix: List<Int> -> Stratagems.matching(listOf(null) + Stratagems.definitions, prefix).map { it.id } }
        // Up, Right, Down matches all three eagles listed, in that order.
        assertEquals(listOf(cluster, heavy, "eagle_airstrike"), ids(listOf(Stratagems.UP, Stratagems.RIGHT, Stratagems.DOWN)))
        assertEquals(listOf("eagle_strafing_run"), ids(listOf(Stratagems.UP, Stratagems.RIGHT, Stratagems.RIGHT)))
        // A prefix no code starts with gives an empty list.
        assertEquals(emptyList<String>(), ids(listOf(Stratagems.UP, Stratagems.RIGHT, Stratagems.RIGHT, Stratagems.UP)))
    }

    @Test
    fun commandsPrependEagleRearmOnlyWithEagles() {
        val sentry = Stratagems.get("machine_gun_sentry")
        // With an eagle present, eagleRearm is put first, and the null slot keeps its place.
        assertEquals(listOf(Stratagems.eagleRearm, null, Stratagems.get(cluster)), Stratagems.commands(listOf(null, Stratagems.get(cluster))))
        // Without eagles the list comes back unchanged.
        assertEquals(listOf(sentry), Stratagems.commands(listOf(sentry)))
    }

    @Test
    fun cooldownStartsOnArrival() {
        val id = "machine_gun_sentry"
        val s = StratagemCooldownState().apply { equip(listOf(id)) }
        assertTrue(s.available(id, 0))
        s.used(id, 5000)
        // The limit is exact: one tick before 5000 + ticks(id) it is unavailable, and at that tick
        // it is available.
        assertFalse(s.available(id, 5000L + StratagemCooldownConfig.ticks(id) - 1))
        assertTrue(s.available(id, 5000L + StratagemCooldownConfig.ticks(id)))
    }

    @Test
    fun eaglesShareTurnaroundAndOneRearmRefillsAll() {
        val s = StratagemCooldownState().apply { equip(listOf(cluster, heavy)) }
        s.used(cluster, 0)
        // Using one eagle blocks the other at the very next tick, so they share one turnaround.
        assertFalse(s.available(heavy, 1))
        s.used(heavy, 1000)
        assertTrue(s.rearm(2000))
        assertTrue(s.rearming(2001))
        // A requested rearm at 2000 makes the eagles ready at 2000 + rearmTicks(true); the
        // automatic rearm below uses rearmTicks(false).
        assertEquals(2000L + StratagemCooldownConfig.rearmTicks(true), s.entry(cluster).readyAt)
        // After the rearm each eagle has its full maxUses again.
        for (id in listOf(cluster, heavy)) assertEquals(StratagemCooldownConfig.maxUses(id), s.entry(id).remaining)
    }

    @Test
    fun spendingEveryUseStartsAutomaticRearm() {
        val s = StratagemCooldownState().apply { equip(listOf(heavy)) }
        // Every use is spent at tick 100, so the rearm is timed from 100.
        repeat(StratagemCooldownConfig.maxUses(heavy)) { s.used(heavy, 100) }
        assertTrue(s.rearming(101))
        assertEquals(100L + StratagemCooldownConfig.rearmTicks(false), s.entry(heavy).readyAt)
    }

    @Test
    fun everySoundHasASoundsJsonEntry() {
        val json = javaClass.getResourceAsStream("/assets/sbw_helldiver/sounds.json")!!
            .bufferedReader().use { JsonParser.parseReader(it).asJsonObject }
        // Compared as sets, so there must be no missing or extra key, and repeats in the catalog
        // list count once.
        assertEquals(AssetCatalog.audibleEffects.toSet(), json.keySet())
    }
}
