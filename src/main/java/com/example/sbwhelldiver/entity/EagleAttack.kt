/*
 * Sets each Eagle attack's timing, ordnance count, spread and default uses, and maps an ordnance
 * index to a release time and sideways offset.
 */
package com.example.sbwhelldiver.entity

import kotlin.math.sin

enum class EagleAttack(
    val id: String,
    val perpendicular: Boolean,
    val levelBombing: Boolean,
    val callTicks: Int,
    val duration: Int,
    val count: Int,
    val interval: Double,
    val spread: Double,
    val defaultUses: Int
) {
    AIRSTRIKE("eagle_airstrike", true, true, 82, 30, 6, 4.0, 60.0, 3),
    STRAFE("eagle_strafing_run", false, false, 48, 30, 100, .3, 60.0, 5),
    CLUSTER("eagle_cluster_bomb", true, true, 82, 30, 8, 2.0, 50.0, 5),
    ROCKETS("eagle_110mm_rocket_pods", false, false, 82, 40, 6, 10.0, 10.0, 4),
    HEAVY_BOMB("eagle_500kg_bomb", false, true, 82, 30, 1, 1.0, 0.0, 2);

    /**
     * Non-level attacks multiply a distance (350 for rockets, 600 otherwise) by the sine of the
     * entry pitch.
     */
    val height: Double get() = if (levelBombing) EagleFlight.HEIGHT else (if (this == ROCKETS) 350.0 else 600.0) * sin(Math.toRadians(EagleFlight.ENTRY_PITCH))

    /**
     * Rockets release in pairs by integer division: indices 0 and 1 at tick 82, 2 and 3 at 92.
     */
    fun releaseAge(index: Int) = callTicks + if (this == ROCKETS) index / 2 * interval else index * interval

    /**
     * Spaces items evenly across the spread, so AIRSTRIKE's 6 over 60 gives -30, -18, -6, 6, 18,
     * 30; a single item sits at 0.
     */
    fun offset(index: Int) = if (count == 1) 0.0 else -spread / 2 + spread * index / (count - 1)

    companion object {
        // Null or unknown ids fall back to AIRSTRIKE.
        fun fromId(id: String?) = entries.firstOrNull { it.id == id } ?: AIRSTRIKE
        fun legacy(bombing: Boolean) = if (bombing) AIRSTRIKE else STRAFE
    }
}
