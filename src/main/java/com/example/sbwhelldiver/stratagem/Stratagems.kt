/*
 * Holds the fixed table of stratagem definitions, each with an id, a list of direction codes and,
 * where given, a category, along with helpers to resolve and filter them. commands builds the list
 * offered for a loadout, get and fromItem resolve a definition by id, and matching narrows a
 * loadout to the entries whose code begins with the directions entered so far.
 */
package com.example.sbwhelldiver.stratagem

import com.example.sbwhelldiver.item.StratagemItem
import net.minecraft.world.item.ItemStack

object Stratagems {
    /**
     * Direction codes are plain Ints from 0 to 3, and matching compares code lists against
     * prefixes by these values.
     */
    const val UP = 0
    const val RIGHT = 1
    const val DOWN = 2
    const val LEFT = 3

    /**
     * Only the five eagle entries pass StratagemCategory.RED. Because get returns the first entry
     * with a given id, each id here must be unique for its entry to be reachable.
     */
    val definitions: List<StratagemDefinition> = listOf(
        StratagemDefinition("eagle_cluster_bomb", listOf(UP, RIGHT, DOWN, DOWN, RIGHT), StratagemCategory.RED),
        StratagemDefinition("eagle_110mm_rocket_pods", listOf(UP, RIGHT, UP, LEFT), StratagemCategory.RED),
        StratagemDefinition("eagle_500kg_bomb", listOf(UP, RIGHT, DOWN, DOWN, DOWN), StratagemCategory.RED),
        StratagemDefinition("eagle_airstrike", listOf(UP, RIGHT, DOWN, RIGHT), StratagemCategory.RED),
        StratagemDefinition("eagle_strafing_run", listOf(UP, RIGHT, RIGHT), StratagemCategory.RED),
        StratagemDefinition("shield_generator", listOf(DOWN, UP, LEFT, RIGHT, LEFT, DOWN)),
        StratagemDefinition("grenadier_battlement", listOf(DOWN, RIGHT, DOWN, LEFT, RIGHT)),
        StratagemDefinition("anti_tank_emplacement", listOf(DOWN, UP, LEFT, RIGHT, RIGHT, RIGHT)),
        StratagemDefinition("hmg_emplacement", listOf(DOWN, UP, LEFT, RIGHT, RIGHT, LEFT)),
        StratagemDefinition("machine_gun_sentry", listOf(DOWN, UP, RIGHT, RIGHT, UP)),
        StratagemDefinition("gatling_sentry", listOf(DOWN, UP, RIGHT, LEFT)),
        StratagemDefinition("rocket_sentry", listOf(DOWN, UP, RIGHT, RIGHT, LEFT)),
        StratagemDefinition("autocannon_sentry", listOf(DOWN, UP, RIGHT, UP, LEFT, UP)),
        StratagemDefinition("mortar_sentry", listOf(DOWN, UP, RIGHT, RIGHT, DOWN)),
        StratagemDefinition("gas_mortar_sentry", listOf(DOWN, UP, RIGHT, DOWN, LEFT)),
        StratagemDefinition("ems_mortar_sentry", listOf(DOWN, DOWN, UP, UP, LEFT)),
        StratagemDefinition("flame_sentry", listOf(DOWN, UP, RIGHT, DOWN, UP, UP)),
        StratagemDefinition("laser_sentry", listOf(DOWN, UP, RIGHT, DOWN, UP, RIGHT)),
        StratagemDefinition("anti_personnel_minefield", listOf(DOWN, LEFT, UP, RIGHT)),
        StratagemDefinition("incendiary_minefield", listOf(DOWN, LEFT, LEFT, DOWN)),
        StratagemDefinition("gas_minefield", listOf(DOWN, LEFT, LEFT, RIGHT)),
        StratagemDefinition("anti_tank_minefield", listOf(DOWN, LEFT, UP, UP)),
        StratagemDefinition("tesla_tower", listOf(DOWN, UP, RIGHT, UP, LEFT, RIGHT)),
    )

    /**
     * It is kept out of definitions, so get and fromItem never return it; it only enters a list
     * through commands.
     */
    val eagleRearm = StratagemDefinition("eagle_rearm", listOf(UP, UP, LEFT, UP, RIGHT))

    /** Prepends eagle rearm when the loadout holds any eagle (red) stratagem, unless told otherwise. */
    fun commands(
        loadout: List<StratagemDefinition?>,
        hasEagles: Boolean = loadout.any { it?.category == StratagemCategory.RED },
    ): List<StratagemDefinition?> {
        // For example, [eagle_airstrike, null] becomes [eagle_rearm, eagle_airstrike, null], and
        // null slots are kept as given.
        return if (hasEagles) listOf(eagleRearm) + loadout else loadout
    }

    fun get(id: String): StratagemDefinition? = definitions.firstOrNull { it.id == id }
    /**
     * Any stack whose item is not a StratagemItem, or whose id is unknown, yields null.
     */
    fun fromItem(stack: ItemStack): StratagemDefinition? = (stack.m_41720_() as? StratagemItem)?.dropEntityId?.m_135815_()?.let(::get)

    fun matching(loadout: List<StratagemDefinition?>, prefix: List<Int>): List<StratagemDefinition> {
        // Nulls are dropped first. For example, the prefix [DOWN, UP, RIGHT] matches
        // gatling_sentry [DOWN, UP, RIGHT, LEFT], an empty prefix matches every entry, and the
        // size check rejects any prefix longer than a code.
        return loadout.filterNotNull().filter { stratagem -> 
            prefix.size <= stratagem.code.size && stratagem.code.take(prefix.size) == prefix 
        }
    }
}
