// Stand-in for Superb Warfare: loads the vehicle models on resource reload.
package com.atsuishio.superbwarfare.resource.model;

/*
 * assets/<ns>/models/vehicle/<name>.json (LOD: models/vehicle_lod/), found as getModel("<ns>:<name>"). Units are pixels
 * (16 = 1 block); cube corners are in model space, not relative to their bone. Parents come before children; all but name optional:
 * {"bones": [{"name": "pod_root", "parent": "root", "pivot": [0, 0, 0], "cubes": [{"from": [-8, 0, -8], "to": [8, 24, 8]}],
 *   "poly": [[[x, y, z, u, v] x 3]] (triangles, poly-mesh type)}],
 *  "queries": {"muzzle": {"bone": "barrel", "offset": [0, 2, -12]}}} (points for getQueryTransform)
 * Hiding a bone hides only its own cubes; its transform moves its children too. Which models a type uses: see VehicleResource.
 */

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance.*;
import com.atsuishio.superbwarfare.resource.vehicle.*;
import java.util.*;
import net.minecraft.server.packs.resources.*;

public class VehicleModelReloadListener implements ResourceManagerReloadListener {
    public static final VehicleModelReloadListener INSTANCE = new VehicleModelReloadListener("models/vehicle");
    private final String folder;
    Map<String, Model> models = Map.of();

    VehicleModelReloadListener(String folder) { this.folder = folder; }

    public static Model getModel(String path) { return INSTANCE.models.get(path); }

    public void m_6213_(ResourceManager resources) {
        Map<String, Model> loaded = new HashMap<>();
        VehicleResource.forEachJson(resources, folder, (id, json) -> loaded.put(id.toString(), new Model(json)));
        models = loaded;
        if (this == INSTANCE) VehicleResource.load(resources);
    }
}
