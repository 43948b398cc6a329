/*
 * Registers the one menu type, the beacon loadout, on a deferred register in the sbw_helldiver
 * namespace.
 */
package com.example.sbwhelldiver.init

import com.example.sbwhelldiver.menu.BeaconLoadoutMenu
import net.minecraft.world.inventory.MenuType
import net.minecraftforge.common.extensions.IForgeMenuType
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.registries.RegistryObject

object ModMenus {
    /**
     * BeaconLoadoutMenu reads BEACON_LOADOUT.get() in its constructor, so no loadout menu can be
     * built before this register fires. The client factory passes no stack, which leaves that
     * menu's beacon empty.
     */
    val MENUS: DeferredRegister<MenuType<*>> = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "sbw_helldiver")

    // The client's copy needs no extra data: the server sends the slot contents.
    val BEACON_LOADOUT: RegistryObject<MenuType<BeaconLoadoutMenu>> =
        MENUS.register("beacon_loadout") { IForgeMenuType.create { id, inventory, _ -> BeaconLoadoutMenu(id, inventory) } }
}
