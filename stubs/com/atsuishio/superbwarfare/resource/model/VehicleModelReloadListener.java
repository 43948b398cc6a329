// Stand-in for Superb Warfare (no registry serves it): loads the vehicle models and model indices on resource reload.
package com.atsuishio.superbwarfare.resource.model;

/*
 * Model files: assets/<ns>/models/vehicle/<name>.json (LOD models: models/vehicle_lod/), found as getModel("<ns>:<name>").
 * Units are pixels (16 = 1 block); cube corners are in model space (Bedrock style), not relative to their bone.
 * {"bones": [                                      a parent is listed before its children
 *    {"name": "pod_root", "parent": "root",        parent, pivot, rotation (rest, degrees X Y Z), cubes, poly optional
 *     "pivot": [0, 0, 0], "rotation": [0, 0, 0],
 *     "cubes": [{"from": [-8, 0, -8], "to": [8, 24, 8]}],
 *     "poly": [[[x, y, z, u, v], [x, y, z, u, v], [x, y, z, u, v]]]}],     triangles, drawn in the poly-mesh render type
 *  "queries": {"muzzle": {"bone": "barrel", "offset": [0, 2, -12]}}}       optional points for getQueryTransform
 * A bone's transform (about its pivot: rest rotation, live rotation, scale) moves its cubes and its children;
 * hiding a bone hides only its own cubes. The renderer turns the model by 180 - yaw about +Y.
 * Which models an entity type uses: see VehicleResource.
 */

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance.Model;
import com.atsuishio.superbwarfare.resource.vehicle.VehicleResource;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public class VehicleModelReloadListener implements ResourceManagerReloadListener {
    public static final VehicleModelReloadListener INSTANCE = new VehicleModelReloadListener("models/vehicle");
    private final String folder;
    private Map<String, Model> models = Map.of();

    VehicleModelReloadListener(String folder) { this.folder = folder; }

    public static Model getModel(String path) { return INSTANCE.models.get(path); }

    Model get(String path) { return models.get(path); }

    public void m_6213_(ResourceManager resources) {
        Map<String, Model> loaded = new HashMap<>();
        resources.m_214159_(folder, id -> id.m_135815_().endsWith(".json")).forEach((id, in) -> {
            try (var r = new InputStreamReader(in.get())) {
                loaded.put(id.getNamespace() + ":" + id.m_135815_().substring(folder.length() + 1).replace(".json", ""), new Model(JsonParser.parseReader(r).getAsJsonObject()));
            } catch (Exception e) { throw new IllegalStateException("Bad vehicle model " + id, e); }
        });
        models = loaded;
        if (this == INSTANCE) VehicleResource.load(resources);
    }
}
