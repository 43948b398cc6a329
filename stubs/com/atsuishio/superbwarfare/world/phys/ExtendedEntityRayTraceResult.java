// Stand-in for Superb Warfare: an entity hit result built from an EntityResult.
package com.atsuishio.superbwarfare.world.phys;

import net.minecraft.world.phys.EntityHitResult;

public class ExtendedEntityRayTraceResult extends EntityHitResult {
    public ExtendedEntityRayTraceResult(EntityResult r) { super(r.entity(), r.hitPos()); }
}
