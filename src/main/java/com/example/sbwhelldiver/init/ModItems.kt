/*
 * Registers the beacon item and one StratagemItem card per stratagem on a deferred item register
 * in the sbw_helldiver namespace. A card's registry path and the path of its dropEntityId are the
 * same id. That match is what lets BeaconLoadoutMenu turn a stored stratagem id back into a card,
 * by looking the id up in the item registry.
 */
package com.example.sbwhelldiver.init

import com.example.sbwhelldiver.item.BeaconItem
import com.example.sbwhelldiver.item.StratagemItem
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.RegistryObject

object ModItems {
    /**
     * Each RegistryObject below resolves only once this register has fired.
     */
    val ITEMS: DeferredRegister<Item> = DeferredRegister.create(Registries.f_256913_, "sbw_helldiver")

    /**
     * The beacon item's path, stratagem_beacon, is also the beacon entity type's id; the two sit
     * in different registries.
     */
    val BEACON: RegistryObject<BeaconItem> = ITEMS.register("stratagem_beacon") { BeaconItem(Item.Properties()) }

    /** A card is registered under its stratagem id, which its dropEntityId path repeats. */
    private fun card(id: String) =
        ITEMS.register(id) { StratagemItem(Item.Properties(), ResourceLocation("sbw_helldiver", id)) }

    /**
     * There are twenty-three cards: five eagles and the eighteen defensive ids that also have pod
     * types in ModEntities. The player and supply pods have no card.
     */
    val EAGLE_CLUSTER_BOMB = card("eagle_cluster_bomb")
    val EAGLE_110MM_ROCKET_PODS = card("eagle_110mm_rocket_pods")
    val EAGLE_500KG_BOMB = card("eagle_500kg_bomb")
    val EAGLE_AIRSTRIKE = card("eagle_airstrike")
    val EAGLE_STRAFING_RUN = card("eagle_strafing_run")
    val SHIELD_GENERATOR = card("shield_generator")
    val GRENADIER_BATTLEMENT = card("grenadier_battlement")
    val HMG_EMPLACEMENT = card("hmg_emplacement")
    val ANTI_TANK_EMPLACEMENT = card("anti_tank_emplacement")
    val MACHINE_GUN_SENTRY = card("machine_gun_sentry")
    val GATLING_SENTRY = card("gatling_sentry")
    val ROCKET_SENTRY = card("rocket_sentry")
    val AUTOCANNON_SENTRY = card("autocannon_sentry")
    val MORTAR_SENTRY = card("mortar_sentry")
    val GAS_MORTAR_SENTRY = card("gas_mortar_sentry")
    val EMS_MORTAR_SENTRY = card("ems_mortar_sentry")
    val FLAME_SENTRY = card("flame_sentry")
    val LASER_SENTRY = card("laser_sentry")
    val TESLA_TOWER = card("tesla_tower")
    val ANTI_PERSONNEL_MINEFIELD = card("anti_personnel_minefield")
    val INCENDIARY_MINEFIELD = card("incendiary_minefield")
    val GAS_MINEFIELD = card("gas_minefield")
    val ANTI_TANK_MINEFIELD = card("anti_tank_minefield")
}
