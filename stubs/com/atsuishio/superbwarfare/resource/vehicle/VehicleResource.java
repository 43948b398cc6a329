// Stand-in for Superb Warfare (no registry serves it): per entity type, the models it is drawn with.
package com.atsuishio.superbwarfare.resource.vehicle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * assets/<ns>/vehicles/<entity type path>.json, read on reload:
 * {"models": [{"model": "ns:name", "texture": "ns:textures/x.png", "emissive_texture": "ns:textures/y.png", "distance": 0}]}
 * emissive_texture is optional; distance > 0 marks an LOD model (models/vehicle_lod), used from that camera distance on.
 */
public class VehicleResource {
    private static Map<ResourceLocation, VehicleResource> byType = Map.of();
    public final List<ModelEntry> models = new ArrayList<>();

    public record ModelEntry(String model, ResourceLocation texture, ResourceLocation emissiveTexture, double distance) {}

    public static VehicleResource compute(Entity entity) {
        return byType.getOrDefault(ForgeRegistries.ENTITY_TYPES.getKey(entity.getType()), new VehicleResource());
    }

    public static void load(ResourceManager resources) {
        Map<ResourceLocation, VehicleResource> loaded = new HashMap<>();
        resources.m_214159_("vehicles", id -> id.m_135815_().endsWith(".json")).forEach((id, in) -> {
            VehicleResource r = new VehicleResource();
            try (var reader = new InputStreamReader(in.get())) {
                for (JsonElement e : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("models")) {
                    JsonObject o = e.getAsJsonObject();
                    r.models.add(new ModelEntry(o.get("model").getAsString(), new ResourceLocation(o.get("texture").getAsString()),
                        o.has("emissive_texture") ? new ResourceLocation(o.get("emissive_texture").getAsString()) : null, o.has("distance") ? o.get("distance").getAsDouble() : 0));
                }
            } catch (Exception e) { throw new IllegalStateException("Bad vehicle index " + id, e); }
            loaded.put(new ResourceLocation(id.getNamespace(), id.m_135815_().substring(9).replace(".json", "")), r);
        });
        byType = loaded;
    }
}
