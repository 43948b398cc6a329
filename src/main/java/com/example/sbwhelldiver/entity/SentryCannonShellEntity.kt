package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level

/** Base of the sentry shells and eagle ordnance; Superb Warfare's small cannon shell already carries the damage, gravity, hit hooks and blast they set. */
open class SentryCannonShellEntity(type: EntityType<out SmallCannonShellEntity>, level: Level) : SmallCannonShellEntity(type, level)
