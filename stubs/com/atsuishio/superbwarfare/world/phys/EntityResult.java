// Stand-in for Superb Warfare: an entity hit with head/leg-shot flags.
package com.atsuishio.superbwarfare.world.phys;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record EntityResult(Entity entity, Vec3 hitPos, boolean headshot, boolean legShot) {}
