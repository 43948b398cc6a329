/*
 * Server-side entities that hellpod weapons leave in the world. Fire, gas and EMS fields act on
 * every living entity in range each tick until their life runs out. Mines wait 20 ticks, then
 * trigger on the first target within 1.2 blocks. Caps fall to a set height and vanish after a
 * configured time. Wall panels remove themselves once their parent is gone. Mines spawn ground
 * fire and mortar fields when they go off, and each class keeps its own timer in NBT, so a reload
 * resumes it.
 */
package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.init.ModParticles
import com.example.sbwhelldiver.init.ModSounds
import net.minecraft.core.particles.SimpleParticleType
import net.minecraft.nbt.CompoundTag
import net.minecraft.server.level.ServerLevel
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import net.minecraftforge.registries.RegistryObject
import java.util.UUID

abstract class AreaEffectEntity(type: EntityType<*>, level: Level) : Entity(type, level) {
    /**
     * Ticks left, pre-decremented in tick, so 200 gives exactly 200 ticks of effect (life 199 down
     * to 0) before the discard at -1.
     */
    var life = 200
    protected abstract val radius: Double
    protected abstract val particle: RegistryObject<SimpleParticleType>
    protected abstract fun affect(e: LivingEntity)

    override fun tick() {
        super.tick()
        if (level().isClientSide) return
        if (--life < 0) return discard()
        // Runs every server tick, so subclasses throttle their damage through tickCount.
        AbstractHellpodEntity.living(level(), position(), radius).forEach(::affect)
        // Every fifth tick it emits 3 particles half a block up, spread over half the radius.
        if (tickCount % 5 == 0) AbstractHellpodEntity.puff(level(), particle, position().add(0.0, 0.5, 0.0), 3, radius / 2)
    }

    override fun defineSynchedData() {}
    override fun addAdditionalSaveData(tag: CompoundTag) = tag.putInt("Life", life)
    override fun readAdditionalSaveData(tag: CompoundTag) {
        life = tag.getInt("Life")
    }
}

class GroundFireEntity(type: EntityType<out GroundFireEntity>, level: Level) : AreaEffectEntity(type, level) {
    override val radius = 1.5
    override val particle get() = ModParticles.IGNITION_SMOKE

    override fun affect(e: LivingEntity) {
        // tickCount belongs to the fire, not the victim, so everyone inside is hurt on the same
        // ticks: 2 damage every 10 ticks.
        if (tickCount % 10 == 0) e.hurt(damageSources().inFire(), 2f)
    }
}

class MortarFieldEntity(type: EntityType<out MortarFieldEntity>, level: Level) : AreaEffectEntity(type, level) {
    var ems = false
    override val radius = 5.0
    /**
     * A getter, so the particle follows ems after spawn sets it or NBT restores it.
     */
    override val particle get() = if (ems) ModParticles.EMS_CLOUD else ModParticles.GAS_CLOUD

    override fun affect(e: LivingEntity) {
        // EMS cuts horizontal speed to 20% every tick and leaves vertical speed alone; gas instead
        // deals 3 magic damage every 10 ticks.
        if (ems) e.deltaMovement = e.deltaMovement.multiply(0.2, 1.0, 0.2)
        else if (tickCount % 10 == 0) e.hurt(damageSources().magic(), 3f)
    }

    override fun addAdditionalSaveData(tag: CompoundTag) {
        super.addAdditionalSaveData(tag)
        tag.putBoolean("Ems", ems)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        super.readAdditionalSaveData(tag)
        ems = tag.getBoolean("Ems")
    }

    companion object {
        /**
         * If create returns null, nothing spawns; ems is set before addFreshEntity, so the first
         * tick already uses the right mode.
         */
        fun spawn(level: Level, at: Vec3, ems: Boolean) {
            ModEntities.MORTAR_FIELD.get().create(level)?.let {
                it.ems = ems
                it.setPos(at)
                level.addFreshEntity(it)
            }
        }
    }
}

class MineEntity(type: EntityType<out MineEntity>, level: Level) : Entity(type, level) {
    /**
     * Ticks since placement; the mine checks for targets only from its 20th server tick on.
     */
    private var armed = 0

    override fun tick() {
        super.tick()
        if (level().isClientSide || ++armed < 20) return
        // Anti-tank mines ignore anything under 50 max health, so small mobs walk over them.
        val antiTank = type === ModEntities.ANTI_TANK_MINE.get()
        // The tick returns with no effect when no living entity within 1.2 blocks passes isTarget
        // with a null owner.
        AbstractHellpodEntity.living(level(), position(), 1.2)
            .firstOrNull { AbstractHellpodEntity.isTarget(it, null) && (!antiTank || it.maxHealth >= 50f) } ?: return
        ModSounds.EVENTS["sfx_ap_mine_explosion_1"]?.get()?.let { level().playSound(null, x, y, z, it, SoundSource.PLAYERS, 1f, 1f) }
        // Incendiary mines make a small blast (radius 2, 8 damage) plus ground fire, and gas mines
        // make only a gas field. Every other mine makes a radius 3 blast: 150 for anti-tank, 25
        // otherwise.
        when (type) {
            ModEntities.INCENDIARY_MINE.get() -> {
                AbstractHellpodEntity.blast(level(), position(), 2.0, 8f, this)
                ModEntities.GROUND_FIRE.get().create(level())?.let { it.setPos(position()); level().addFreshEntity(it) }
            }
            ModEntities.GAS_MINE.get() -> MortarFieldEntity.spawn(level(), position(), false)
            else -> AbstractHellpodEntity.blast(level(), position(), 3.0, if (antiTank) 150f else 25f, this)
        }
        // Single use: the mine is removed in the same tick it triggers.
        discard()
    }

    override fun defineSynchedData() {}
    override fun addAdditionalSaveData(tag: CompoundTag) = tag.putInt("Armed", armed)
    override fun readAdditionalSaveData(tag: CompoundTag) {
        armed = tag.getInt("Armed")
    }
}

class HellpodCapEntity(type: EntityType<out HellpodCapEntity>, level: Level) : Entity(type, level) {
    /**
     * Height the cap falls to; it is not read from the world, so it must be set before the cap
     * starts ticking.
     */
    var groundY = 0.0
    private var lying = 0

    override fun tick() {
        super.tick()
        if (level().isClientSide) return
        // Gravity of 0.06 per tick builds up in deltaMovement, and the step that would pass
        // groundY is clamped onto it. After landing, lying counts up to the configured lifetime.
        if (y > groundY) {
            deltaMovement = deltaMovement.add(0.0, -0.06, 0.0)
            val next = position().add(deltaMovement)
            setPos(if (next.y > groundY) next else Vec3(next.x, groundY, next.z))
        } else if (++lying >= HelldiversConfig.capLifetimeTicks.get()) discard()
    }

    override fun defineSynchedData() {}
    override fun addAdditionalSaveData(tag: CompoundTag) {
        tag.putDouble("GroundY", groundY)
        tag.putInt("Lying", lying)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        groundY = tag.getDouble("GroundY")
        lying = tag.getInt("Lying")
    }
}

class GrenadierWallPanelEntity(type: EntityType<out GrenadierWallPanelEntity>, level: Level) : Entity(type, level) {
    var parent: UUID? = null

    override fun tick() {
        super.tick()
        val server = level() as? ServerLevel ?: return
        // Every 20 ticks the panel removes itself when parent is null, cannot be found in this
        // level, or is removed, because a null lookup also makes the comparison true.
        if (tickCount % 20 == 0 && parent?.let(server::getEntity)?.isRemoved != false) discard()
    }

    override fun defineSynchedData() {}
    override fun addAdditionalSaveData(tag: CompoundTag) {
        parent?.let { tag.putUUID("Parent", it) }
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        parent = if (tag.hasUUID("Parent")) tag.getUUID("Parent") else null
    }
}
