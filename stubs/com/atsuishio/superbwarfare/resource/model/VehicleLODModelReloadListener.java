// Stand-in for Superb Warfare: loads the LOD vehicle models.
package com.atsuishio.superbwarfare.resource.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance.*;

public class VehicleLODModelReloadListener extends VehicleModelReloadListener {
    public static final VehicleLODModelReloadListener INSTANCE = new VehicleLODModelReloadListener();

    private VehicleLODModelReloadListener() { super("models/vehicle_lod"); }

    public static Model getModel(String path) { return INSTANCE.models.get(path); }
}
