/*
 * Adds two timing options in an eagle section of a builder the caller passes in, and converts
 * their seconds to ticks at 20 per second; register must run first, because both fields are
 * lateinit.
 */
package com.example.sbwhelldiver.config

import net.minecraftforge.common.ForgeConfigSpec
import kotlin.math.roundToInt

object EagleConfig {
    lateinit var clusterSplitSeconds: ForgeConfigSpec.DoubleValue
    lateinit var heavyBombFuseSeconds: ForgeConfigSpec.DoubleValue

    fun register(b: ForgeConfigSpec.Builder) {
        b.push("eagle")
        clusterSplitSeconds = b.comment("集束母弹分裂延时（秒）；暂定0.35，可在试射后调整。Cluster separation delay, seconds.")
            .defineInRange("clusterSplitSeconds", 0.35, 0.05, 5.0)
        heavyBombFuseSeconds = b.comment("500kg落地后引信延迟（秒）。500kg impact fuse delay, seconds.")
            .defineInRange("heavyBombFuseSeconds", 0.8, 0.0, 10.0)
        b.pop()
    }

    /**
     * With the default of 0.35 s this gives 7 ticks, and the floor keeps the delay at 1 tick or
     * more.
     */
    fun clusterSplitTicks(): Int = (clusterSplitSeconds.get() * 20).roundToInt().coerceAtLeast(1)

    /**
     * The floor here is 0, so 0.8 s gives 16 ticks and 0 s gives 0.
     */
    fun heavyBombFuseTicks(): Int = (heavyBombFuseSeconds.get() * 20).roundToInt().coerceAtLeast(0)
}
