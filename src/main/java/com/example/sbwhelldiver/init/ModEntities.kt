/*
 * Declares every entity type of the sbw_helldiver namespace on one deferred register. Each val
 * below registers a supplier that builds its type in the MISC category with a given box, and the
 * type exists only once the register fires. Pods go through pod, which also files them in HELLPODS
 * under their id, so that map holds exactly the twenty types declared with pod, in source order.
 * Many ids reuse one entity class and differ only in the EntityType registered for them.
 */
package com.example.sbwhelldiver.init

import com.example.sbwhelldiver.entity.*
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.MobCategory
import net.minecraftforge.registries.DeferredRegister
import net.minecraftforge.registries.ForgeRegistries
import net.minecraftforge.registries.RegistryObject

object ModEntities {
    /**
     * RegistryObject values from this register resolve only after it has fired, so calling get()
     * on any val here before then fails.
     */
    val ENTITIES: DeferredRegister<EntityType<*>> = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "sbw_helldiver")

    /** Every deployable type by stratagem id; a pod finds its profile through its type here. */
    val HELLPODS = linkedMapOf<String, RegistryObject<out EntityType<out AbstractHellpodEntity>>>()

    /**
     * The builder is made inside the supplier, so nothing is built until registration. The id is
     * both the registry path and the argument to the builder's last call, and width and height
     * default to 0.25.
     */
    private fun <T : Entity> type(id: String, factory: EntityType.EntityFactory<T>, width: Float = 0.25f, height: Float = 0.25f) =
        ENTITIES.register(id) { EntityType.Builder.m_20704_(factory, MobCategory.MISC).m_20699_(width, height).m_20712_(id) }

    /**
     * Every pod shares the 1.4 by 2.6 box. The registry object goes into HELLPODS as the val is
     * initialised, and the linked map keeps that order.
     */
    private fun <T : AbstractHellpodEntity> pod(id: String, factory: EntityType.EntityFactory<T>) =
        type(id, factory, 1.4f, 2.6f).also { HELLPODS[id] = it }

    /**
     * All four mine types share MineEntity and a 0.5 by 0.2 box.
     */
    private fun mine(id: String) = type(id, ::MineEntity, 0.5f, 0.2f)

    /**
     * Object initialisation runs these in source order, so HELLPODS starts with player_hellpod and
     * ends with anti_tank_minefield; reordering these lines reorders the map.
     */
    val PLAYER_HELLPOD = pod("player_hellpod", ::PlayerHellpodEntity)
    val SUPPLY_HELLPOD = pod("supply_hellpod", ::PlayerHellpodEntity)
    val SHIELD_GENERATOR = pod("shield_generator", ::SentryHellpodEntity)
    val MACHINE_GUN_SENTRY = pod("machine_gun_sentry", ::SentryHellpodEntity)
    val GATLING_SENTRY = pod("gatling_sentry", ::SentryHellpodEntity)
    val ROCKET_SENTRY = pod("rocket_sentry", ::SentryHellpodEntity)
    val AUTOCANNON_SENTRY = pod("autocannon_sentry", ::SentryHellpodEntity)
    val MORTAR_SENTRY = pod("mortar_sentry", ::SentryHellpodEntity)
    val GAS_MORTAR_SENTRY = pod("gas_mortar_sentry", ::SentryHellpodEntity)
    val EMS_MORTAR_SENTRY = pod("ems_mortar_sentry", ::SentryHellpodEntity)
    val FLAME_SENTRY = pod("flame_sentry", ::SentryHellpodEntity)
    val LASER_SENTRY = pod("laser_sentry", ::SentryHellpodEntity)
    val TESLA_TOWER = pod("tesla_tower", ::SentryHellpodEntity)
    val HMG_EMPLACEMENT = pod("hmg_emplacement", ::HmgEmplacementEntity)
    val ANTI_TANK_EMPLACEMENT = pod("anti_tank_emplacement", ::AntiTankEmplacementEntity)
    val GRENADIER_BATTLEMENT = pod("grenadier_battlement", ::GrenadierBattlementEntity)
    val ANTI_PERSONNEL_MINEFIELD = pod("anti_personnel_minefield", ::MineDispenserEntity)
    val INCENDIARY_MINEFIELD = pod("incendiary_minefield", ::MineDispenserEntity)
    val GAS_MINEFIELD = pod("gas_minefield", ::MineDispenserEntity)
    val ANTI_TANK_MINEFIELD = pod("anti_tank_minefield", ::MineDispenserEntity)

    /**
     * From here on the types are made with type alone, so none of them is in HELLPODS.
     */
    val EAGLE = type("eagle", ::EagleEntity, 2f, 1f)
    val EAGLE_BOMB = type("eagle_bomb", ::EagleBombEntity)
    val EAGLE_CLUSTER_BOMB = type("eagle_cluster_bomb", ::EagleClusterBombEntity)
    val EAGLE_CLUSTER_BOMBLET = type("eagle_cluster_bomblet", ::EagleClusterBombletEntity)
    val EAGLE_110MM_ROCKET = type("eagle_110mm_rocket", ::Eagle110mmRocketEntity)
    val EAGLE_500KG_BOMB = type("eagle_500kg_bomb", ::Eagle500kgBombEntity)
    val EAGLE_CANNON_ROUND = type("eagle_cannon_round", ::EagleCannonRoundEntity)

    /**
     * Three of these ids reuse SentryCannonShellEntity and four reuse MortarShellEntity; each
     * still has an EntityType of its own.
     */
    val SENTRY_BULLET = type("sentry_bullet", ::SentryCannonShellEntity)
    val SENTRY_ROCKET = type("sentry_rocket", ::SentryRocketEntity)
    val SENTRY_CANNON_SHELL = type("sentry_cannon_shell", ::SentryCannonShellEntity)
    val ANTI_TANK_EMPLACEMENT_SHELL = type("anti_tank_emplacement_shell", ::SentryCannonShellEntity)
    val GRENADIER_GRENADE = type("grenadier_grenade", ::MortarShellEntity)
    val MORTAR_SHELL = type("mortar_shell", ::MortarShellEntity)
    val GAS_MORTAR_SHELL = type("gas_mortar_shell", ::MortarShellEntity)
    val EMS_MORTAR_SHELL = type("ems_mortar_shell", ::MortarShellEntity)

    /**
     * The field and fire types use area-sized boxes, 10 by 3 and 3 by 0.5, instead of the 0.25
     * default.
     */
    val MORTAR_FIELD = type("mortar_field", ::MortarFieldEntity, 10f, 3f)
    val GROUND_FIRE = type("ground_fire", ::GroundFireEntity, 3f, 0.5f)
    val ANTI_PERSONNEL_MINE = mine("anti_personnel_mine")
    val INCENDIARY_MINE = mine("incendiary_mine")
    val GAS_MINE = mine("gas_mine")
    val ANTI_TANK_MINE = mine("anti_tank_mine")
    val HELLPOD_CAP = type("hellpod_cap", ::HellpodCapEntity, 1f, 0.4f)
    val GRENADIER_WALL_PANEL = type("grenadier_wall_panel", ::GrenadierWallPanelEntity, 2f, 1.6f)

    /**
     * STRATAGEM_BEACON is the type BeaconItem.use creates and launches when an armed beacon is
     * used.
     */
    val STRATAGEM_BEACON = type("stratagem_beacon", ::StratagemBeaconEntity)
    val STRATAGEM_MARKER = type("stratagem_marker", ::StratagemMarkerEntity, 0.5f, 0.5f)
}
