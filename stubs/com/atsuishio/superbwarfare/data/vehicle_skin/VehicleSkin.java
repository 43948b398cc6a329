// Stand-in for Superb Warfare (no registry serves it): vehicle skins; none are defined here, so no entity has one.
package com.atsuishio.superbwarfare.data.vehicle_skin;

import com.atsuishio.superbwarfare.entity.vehicle.base.AutoAimableEntity;

public class VehicleSkin {
    public String texture;

    public static VehicleSkin getSkin(AutoAimableEntity entity) { return null; }
}
