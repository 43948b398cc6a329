package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level

/**
 * The mod's shell base under the sentry shells and eagle ordnance. Superb Warfare's small cannon
 * shell already carries the damage, gravity, hit hooks and blast that they configure.
 */
open class SentryCannonShellEntity(type: EntityType<out SmallCannonShellEntity>, level: Level) :
    SmallCannonShellEntity(type, level)
