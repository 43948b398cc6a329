/*
 * Registers one creative tab, "main" under the sbw_helldiver namespace, through a deferred
 * register. Its builder gets a translation key, an ItemStack supplier built from BEACON, and a
 * lambda that passes 24 ModItems entries to output in a fixed order.
 */
package com.example.sbwhelldiver.init

import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.ItemStack
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.RegistryObject

object ModCreativeTabs {
    /**
     * MAIN is only a handle until this register is attached to the mod event bus and the registry
     * event fires, so it should not be read earlier.
     */
    val TABS: DeferredRegister<CreativeModeTab> = DeferredRegister.create(Registries.f_279569_, "sbw_helldiver")
    val MAIN: RegistryObject<CreativeModeTab> = TABS.register("main") {
        // The supplier and output lambdas call get() on ModItems handles only when they are
        // invoked, so the item entries must already be registered by then.
        CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.sbw_helldiver.main"))
            .m_257737_ { ItemStack(ModItems.BEACON.get()) }
            .m_257501_ { _, output ->
                output.m_246326_(ModItems.BEACON.get())
                // Items reach output in exactly this order, and nothing here enumerates ModItems
                // automatically, so a new item needs its own line here.
                output.m_246326_(ModItems.EAGLE_CLUSTER_BOMB.get())
                output.m_246326_(ModItems.EAGLE_110MM_ROCKET_PODS.get())
                output.m_246326_(ModItems.EAGLE_500KG_BOMB.get())
                output.m_246326_(ModItems.EAGLE_AIRSTRIKE.get())
                output.m_246326_(ModItems.EAGLE_STRAFING_RUN.get())
                output.m_246326_(ModItems.SHIELD_GENERATOR.get())
                output.m_246326_(ModItems.GRENADIER_BATTLEMENT.get())
                output.m_246326_(ModItems.HMG_EMPLACEMENT.get())
                output.m_246326_(ModItems.ANTI_TANK_EMPLACEMENT.get())
                output.m_246326_(ModItems.MACHINE_GUN_SENTRY.get())
                output.m_246326_(ModItems.GATLING_SENTRY.get())
                output.m_246326_(ModItems.ROCKET_SENTRY.get())
                output.m_246326_(ModItems.AUTOCANNON_SENTRY.get())
                output.m_246326_(ModItems.MORTAR_SENTRY.get())
                output.m_246326_(ModItems.GAS_MORTAR_SENTRY.get())
                output.m_246326_(ModItems.EMS_MORTAR_SENTRY.get())
                output.m_246326_(ModItems.FLAME_SENTRY.get())
                output.m_246326_(ModItems.LASER_SENTRY.get())
                output.m_246326_(ModItems.TESLA_TOWER.get())
                output.m_246326_(ModItems.ANTI_PERSONNEL_MINEFIELD.get())
                output.m_246326_(ModItems.INCENDIARY_MINEFIELD.get())
                output.m_246326_(ModItems.GAS_MINEFIELD.get())
                output.m_246326_(ModItems.ANTI_TANK_MINEFIELD.get())
            }
            .m_257652_()
    }
}
