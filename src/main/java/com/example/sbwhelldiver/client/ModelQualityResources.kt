/*
 * Supplies an optional client resource pack of simplified models, and keeps hellpod entities'
 * model entry lists in step with the models currently loaded. addPack registers a hidden pack from
 * the mod's bundled folder, placed at the top position, whose contents are visible only while the
 * low quality setting is on. As a reload listener the object forgets which entities it has
 * refreshed. refresh then rebuilds each entity's entries once per reload from its computed vehicle
 * resource.
 */
package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance
import com.atsuishio.superbwarfare.entity.vehicle.VehicleModelEntry
import com.atsuishio.superbwarfare.resource.model.VehicleLODModelReloadListener
import com.atsuishio.superbwarfare.resource.model.VehicleModelReloadListener
import com.atsuishio.superbwarfare.resource.vehicle.VehicleResource
import com.example.sbwhelldiver.config.ClientModelConfig
import com.example.sbwhelldiver.entity.AbstractHellpodEntity

import java.util.Collections
import java.util.WeakHashMap

import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.PackResources
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.PathPackResources
import net.minecraft.server.packs.repository.Pack
import net.minecraft.server.packs.repository.PackSource
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener
import net.minecraftforge.event.AddPackFindersEvent
import net.minecraftforge.fml.ModList

object ModelQualityResources : ResourceManagerReloadListener {

    const val PACK_ID = "sbw_helldiver:low_quality_models"
    /**
     * Entities already rebuilt since the last reload; weak keys let unloaded entities be collected
     * without explicit removal.
     */
    private val refreshed = Collections.newSetFromMap(WeakHashMap<AbstractHellpodEntity, Boolean>())

    fun addPack(event: AddPackFindersEvent) {
        // Only client resource scans get the pack; server data scans return at once.
        if (event.packType != PackType.CLIENT_RESOURCES) return
        val root = ModList.get().getModFileById("sbw_helldiver").file
            .findResource("resourcepacks/low_quality_models")
        // The enabled flag is read when the supplier builds the resources, not on each lookup, and
        // counts as off before the config spec loads; a null pack result adds nothing to the
        // repository.
        event.addRepositorySource { consumer ->
            Pack.m_245429_(PACK_ID, Component.m_237115_("pack.sbw_helldiver.low_quality_models"), true, { id ->
                val enabled = ClientModelConfig.SPEC.isLoaded && ClientModelConfig.lowQualityModels.get()
                // Hidden pack that exposes its contents only while low quality models are enabled
                object : PathPackResources(id, root, true) {
                    override fun isHidden() = true

                    // While disabled each override hides what the parent would return, so the pack
                    // contributes nothing even if selected.
                    override fun m_5698_(type: PackType): Set<String> =
                        if (enabled) super.m_5698_(type) else emptySet()

                    override fun m_214146_(type: PackType, location: ResourceLocation) =
                        if (enabled) super.m_214146_(type, location) else null

                    override fun m_8031_(
                        type: PackType,
                        namespace: String,
                        path: String,
                        output: PackResources.ResourceOutput,
                    ) {
                        if (enabled) super.m_8031_(type, namespace, path, output)
                    }
                }
            }, PackType.CLIENT_RESOURCES, Pack.Position.TOP, PackSource.f_10528_)?.let(consumer::accept)
        }
    }

    override fun m_6213_(resources: ResourceManager) {
        // Clearing on each reload makes every entity rebuild against the newly loaded models on
        // its next refresh call.
        refreshed.clear()
    }

    fun refresh(entity: AbstractHellpodEntity) {
        if (entity in refreshed) return
        val current = entity.modelEntries
        // next counts only accepted models, so index matches the position in replacements, not in
        // the source list.
        var next = 0
        val replacements = buildList {
            for (pojo in VehicleResource.compute(entity).models) {
                val path = pojo.model ?: continue
                val texture = pojo.texture ?: continue
                // A positive distance selects the LOD model set, and zero or negative selects the
                // base set; an unloaded model skips the entry.
                val model = when {
                    pojo.distance > 0 -> VehicleLODModelReloadListener.getModel(path)
                    else -> VehicleModelReloadListener.getModel(path)
                } ?: continue
                val index = next++
                add(current.getOrNull(index)?.takeIf {
                    it.instance.baseModel() === model && it.texture == texture &&
                        it.emissiveTexture == pojo.emissiveTexture && it.lodDistance == pojo.distance
                } ?: VehicleModelEntry(
                    VehicleModelInstance(model),
                    texture,
                    pojo.emissiveTexture,
                    pojo.distance,
                ))
            }
        }
        // Nothing resolved: current entries stay and the entity is not marked, so the next call
        // tries again.
        if (replacements.isEmpty()) return
        // The entity's list is mutated in place rather than reassigned.
        if (current != replacements) {
            current.clear()
            current.addAll(replacements)
        }
        refreshed += entity
    }
}
