// Stand-in for Superb Warfare: vehicle skins; none are defined here.
package com.atsuishio.superbwarfare.data.vehicle_skin;

import com.atsuishio.superbwarfare.entity.vehicle.base.*;

public class VehicleSkin {
    public String texture;

    public static VehicleSkin getSkin(AutoAimableEntity entity) { return null; }
}
