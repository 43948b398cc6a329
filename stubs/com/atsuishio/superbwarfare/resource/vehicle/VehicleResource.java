// Stand-in for Superb Warfare: per entity type, the models it is drawn with.
package com.atsuishio.superbwarfare.resource.vehicle;

import com.google.gson.*;
import java.io.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.entity.*;
import net.minecraftforge.registries.*;

/**
 * assets/<ns>/vehicles/<entity type path>.json, read on reload:
 * {"models": [{"model": "ns:name", "texture": "ns:textures/x.png", "emissive_texture": "ns:textures/y.png" (optional),
 *   "distance": 0}]}; distance > 0 marks an LOD model (models/vehicle_lod), used from that camera distance on.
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
        forEachJson(resources, "vehicles", (id, json) -> {
            VehicleResource r = new VehicleResource();
            for (JsonElement e : json.getAsJsonArray("models")) {
                JsonObject o = e.getAsJsonObject();
                r.models.add(new ModelEntry(o.get("model").getAsString(), new ResourceLocation(o.get("texture").getAsString()),
                    o.has("emissive_texture") ? new ResourceLocation(o.get("emissive_texture").getAsString()) : null, o.has("distance") ? o.get("distance").getAsDouble() : 0));
            }
            loaded.put(id, r);
        });
        byType = loaded;
    }

    /** Each <folder>/<path>.json of every namespace, as <ns>:<path> and its JSON. */
    public static void forEachJson(ResourceManager resources, String folder, BiConsumer<ResourceLocation, JsonObject> action) {
        resources.m_214159_(folder, id -> id.m_135815_().endsWith(".json")).forEach((id, in) -> {
            try (var r = new InputStreamReader(in.get())) {
                action.accept(new ResourceLocation(id.getNamespace(), id.m_135815_().substring(folder.length() + 1).replace(".json", "")), JsonParser.parseReader(r).getAsJsonObject());
            } catch (Exception e) { throw new IllegalStateException("Bad " + id, e); }
        });
    }
}
