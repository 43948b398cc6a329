package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity
import com.example.sbwhelldiver.init.ModEntities
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.EntityHitResult
import net.minecraft.world.phys.Vec3

// The sentries' projectiles; the firing pod sets their damage, blast and speed from its turret values.

class SentryRocketEntity(type: EntityType<out SmallCannonShellEntity>, level: Level) : SentryCannonShellEntity(type, level) {
    init {
        setCustomGravity(0f)
    }
}

/** Lobbed shells, the grenadier's grenade too; gas and EMS shells leave a field where they land. */
class MortarShellEntity(type: EntityType<out SmallCannonShellEntity>, level: Level) : SentryCannonShellEntity(type, level) {
    init {
        setCustomGravity(AbstractHellpodEntity.LOB_GRAVITY.toFloat())
    }

    override fun afterHitBlock(result: BlockHitResult) {
        super.afterHitBlock(result)
        field(result.location)
    }

    override fun afterHitEntity(result: EntityHitResult) {
        super.afterHitEntity(result)
        field(result.location)
    }

    private fun field(at: Vec3) {
        val ems = type === ModEntities.EMS_MORTAR_SHELL.get()
        if (level().isClientSide || (!ems && type !== ModEntities.GAS_MORTAR_SHELL.get())) return
        MortarFieldEntity.spawn(level(), at, ems)
    }
}
