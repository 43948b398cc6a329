// Stand-in for Superb Warfare: one model of a vehicle, with its LOD distance.
package com.atsuishio.superbwarfare.entity.vehicle;

import com.atsuishio.superbwarfare.client.model.entity.*;
import net.minecraft.resources.*;

public record VehicleModelEntry(VehicleModelInstance instance, ResourceLocation texture, ResourceLocation emissiveTexture, double lodDistance) {
    public boolean isLOD() { return lodDistance > 0; }
}
