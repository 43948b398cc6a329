package com.example.sbwhelldiver.item

import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item

/** A stratagem card; the path of dropEntityId is the stratagem id (Stratagems.fromItem). */
class StratagemItem(properties: Properties, val dropEntityId: ResourceLocation) : Item(properties)
