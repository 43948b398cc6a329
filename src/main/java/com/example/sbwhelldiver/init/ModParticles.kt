/*
 * Declares nine particle types without options, on one deferred register: casings, the hellpod
 * jet, gas and EMS clouds, and flame effects.
 */
package com.example.sbwhelldiver.init

import net.minecraft.core.particles.ParticleType
import net.minecraft.core.particles.SimpleParticleType
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.ForgeRegistries

/** Each type gets its provider in ClientSetup.particles. */
object ModParticles {
    val PARTICLES: DeferredRegister<ParticleType<*>> = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "sbw_helldiver")

    /**
     * Each is built with false, the flag that would let particles of the type skip the client's
     * particle limit.
     */
    private fun simple(id: String) = PARTICLES.register(id) { SimpleParticleType(false) }

    val MACHINE_GUN_CASING = simple("machine_gun_casing")
    val GATLING_CASING = simple("gatling_casing")
    val CANNON_CASING = simple("cannon_casing")
    val HELLPOD_JET = simple("hellpod_jet")
    val GAS_CLOUD = simple("gas_cloud")
    val EMS_CLOUD = simple("ems_cloud")
    val FLAME_STREAM = simple("flame_stream")
    val IGNITION_SMOKE = simple("ignition_smoke")
    val FLAME_SOOT = simple("flame_soot")
}
