/*
 * Registers two harmful mob effects, confusion and panic, under the sbw_helldiver namespace.
 * EFFECTS must be registered on the mod event bus before either RegistryObject resolves.
 */
package com.example.sbwhelldiver.init

import net.minecraft.world.effect.MobEffect
import net.minecraft.world.effect.MobEffectCategory
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.registries.RegistryObject

/** Both effects only mark the mob; StatusEffectEvents gives them their behaviour. */
object ModEffects {
    val EFFECTS: DeferredRegister<MobEffect> = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "sbw_helldiver")

    /**
     * A harmful category and a colour only, with no tick behaviour of its own.
     */
    private class Marker(color: Int) : MobEffect(MobEffectCategory.HARMFUL, color)

    val CONFUSION: RegistryObject<MobEffect> = EFFECTS.register("confusion") { Marker(0x8E5BC4) }
    val PANIC: RegistryObject<MobEffect> = EFFECTS.register("panic") { Marker(0xD8C04A) }
}
