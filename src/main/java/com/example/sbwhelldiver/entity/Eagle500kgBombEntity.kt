/*
 * Models a heavy bomb that flies as a cannon shell, embeds itself where it first hits a block or
 * entity, and explodes after a fuse. The hit callbacks feed embed(), which freezes the bomb,
 * raises the synced EMBEDDED flag and sets absolute game-time deadlines for a fuse click and the
 * blast. After that, tick() skips the parent's flight and keeps the bomb riding a struck entity by
 * re-applying a yaw-relative offset. It fires the blast once the deadline passes. Only the server
 * embeds, follows hosts and detonates, while clients just hold the bomb still, and the save
 * methods persist every deadline and attachment.
 */
package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity
import com.atsuishio.superbwarfare.tools.ParticleTool
import com.example.sbwhelldiver.config.EagleConfig
import com.example.sbwhelldiver.init.ModSounds
import java.util.UUID
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.syncher.EntityDataAccessor
import net.minecraft.network.syncher.EntityDataSerializers
import net.minecraft.network.syncher.SynchedEntityData
import net.minecraft.server.level.ServerLevel
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.Level
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.EntityHitResult
import net.minecraft.world.phys.Vec3
import net.minecraftforge.entity.PartEntity
import org.joml.Vector3f

class Eagle500kgBombEntity(type: EntityType<out SmallCannonShellEntity>, level: Level) :
    SentryCannonShellEntity(type, level) {
    /**
     * Absolute game time of the blast, -1 until embed() sets it, and read only once the bomb is
     * embedded.
     */
    private var detonateAt = -1L
    /**
     * Fuse length in ticks, taken from config when the entity is built and replaced by the saved
     * value on load.
     */
    private var fuseTicks = EagleConfig.heavyBombFuseTicks()
    /**
     * Host UUID, impact offset and impact direction; the last two are kept in a frame rotated by
     * the host's yaw so they can be turned again as the host turns.
     */
    private var attachedTo: UUID? = null
    private var attachedOffset = Vec3.ZERO
    private var attachedDirection = Vec3(0.0, -1.0, 0.0)
    /**
     * Game time for the one-shot fuse click, and clickPlayed keeps it from repeating.
     */
    private var clickAt = -1L
    private var clickPlayed = false

    init {
        // direct impact damage plus a very large blast footprint
        damage = 320f
        explosionDamage = 240f
        explosionRadius = 25f
        setCustomGravity(EagleFlight.BOMB_GRAVITY.toFloat())
    }

    override fun getInnerBlastRadius() = 10.0

    override fun getExplosionParticleType() = ParticleTool.ParticleType.HUGE

    /**
     * Read from synced entity data, so clients see the state the server set in embed().
     */
    val embedded: Boolean
        get() = entityData.get(EMBEDDED)

    /**
     * Held as a float Vector3f in synced data, so clients get the direction at float precision.
     */
    var embeddedDirection: Vec3
        get() = entityData.get(IMPACT_DIRECTION).let { Vec3(it.x().toDouble(), it.y().toDouble(), it.z().toDouble()) }
        private set(direction) = entityData.set(
            IMPACT_DIRECTION,
            Vector3f(direction.x.toFloat(), direction.y.toFloat(), direction.z.toFloat())
        )

    /**
     * Registers both synced values with their defaults: not embedded, facing straight down.
     */
    override fun defineSynchedData() {
        super.defineSynchedData()
        entityData.define(EMBEDDED, false)
        entityData.define(IMPACT_DIRECTION, Vector3f(0f, -1f, 0f))
    }

    override fun crushProjectile(velocity: Vec3) = Unit

    // Stop at the impact point, keep the impact direction and stick to the hit entity, if any.
    private fun embed(at: Vec3, hit: Entity? = null) {
        // Runs once and only on the server, so a second hit leaves the first impact untouched.
        if (embedded || level().isClientSide) return
        // Uses the bomb's own rotation when it is nearly still (squared speed at most 1e-8), where
        // normalizing gives no usable direction.
        embeddedDirection = if (deltaMovement.lengthSqr() > 1.0e-8) {
            deltaMovement.normalize()
        } else {
            Vec3.directionFromRotation(xRot, yRot)
        }
        setPos(at)
        // Zero velocity, zero gravity and disabled physics pin the bomb at the impact point, and
        // only tick() moves it afterwards, to follow a host.
        deltaMovement = Vec3.ZERO
        setCustomGravity(0f)
        noPhysics = true
        isNoGravity = true
        entityData.set(EMBEDDED, true)
        // For example, an impact at game time 1000 with a 60-tick fuse detonates at 1060.
        detonateAt = level().gameTime + fuseTicks
        // Attaches only to a host that still exists and, if living, is alive; otherwise the bomb
        // stays where it hit.
        if (hit != null && !hit.isRemoved && (hit !is LivingEntity || hit.isAlive)) {
            attachedTo = hit.uuid
            val yaw = Math.toRadians(hit.yRot.toDouble()).toFloat()
            // Rotating by the host's yaw at impact stores the offset independent of facing, and
            // tick() applies the negative of the host's current yaw.
            attachedOffset = at.subtract(hit.position()).yRot(yaw)
            attachedDirection = embeddedDirection.yRot(yaw)
        }
        // The click sounds 6 ticks after impact, or at detonation when the fuse is shorter: a
        // 4-tick fuse gives min(6, 4) = 4.
        clickAt = level().gameTime + minOf(6, fuseTicks)
        playCue("sfx_eagle_500kg_impact")
        // The cast holds because client calls returned at the top.
        val serverLevel = level() as ServerLevel
        serverLevel.sendParticles(ParticleTypes.SMOKE, x, y + 0.2, z, 8, 0.15, 0.2, 0.15, 0.02)
    }

    override fun onHitEntity(result: EntityHitResult) {
        // Once embedded, further collisions skip the parent's hit handling and never re-enter
        // embed().
        if (!embedded) super.onHitEntity(result)
    }

    override fun onHitBlock(result: BlockHitResult) {
        if (!embedded) super.onHitBlock(result)
    }

    override fun afterHitEntity(result: EntityHitResult) {
        val target = result.entity
        // A hit on one part of a multipart entity attaches to its parent, so the bomb follows the
        // whole entity.
        val host = if (target is PartEntity<*>) target.parent else target
        embed(result.location, host)
    }

    override fun afterHitBlock(result: BlockHitResult) {
        embed(result.location)
    }

    override fun projectileMove(level: Level) {
        if (!embedded) super.projectileMove(level)
    }

    override fun tick() {
        if (!embedded) {
            super.tick()
            return
        }

        // With super.tick() skipped, the tick counter and previous-position fields are updated
        // here, and matching xo/yo/zo to the current position leaves nothing to interpolate.
        tickCount++
        xo = x
        yo = y
        zo = z
        if (level().isClientSide) {
            deltaMovement = Vec3.ZERO
            return
        }
        val host = attachedTo?.let { (level() as ServerLevel).getEntity(it) }
        // If the host is gone or dead, the bomb stays at its last position until the fuse runs
        // out.
        if (host != null && !host.isRemoved && (host !is LivingEntity || host.isAlive)) {
            // rotate the stored offset and direction back into the host's current facing
            val yaw = -Math.toRadians(host.yRot.toDouble()).toFloat()
            setPos(host.position().add(attachedOffset.yRot(yaw)))
            embeddedDirection = attachedDirection.yRot(yaw)
        }
        if (!clickPlayed && level().gameTime >= clickAt) {
            playCue("sfx_eagle_500kg_fuse")
            clickPlayed = true
        }
        // Because the test is >=, a deadline already passed, as after a reload, triggers on the
        // next tick.
        if (level().gameTime >= detonateAt) {
            causeExplode(position())
            discard()
        }
    }

    private fun playCue(key: String) {
        // A key with no sound plays nothing, and the null player argument leaves no player
        // excluded from hearing it.
        val sound = ModSounds.EVENTS[key]?.get() ?: return
        level().playSound(null, x, y, z, sound, SoundSource.PLAYERS, 1f, 1f)
    }

    override fun addAdditionalSaveData(tag: CompoundTag) {
        super.addAdditionalSaveData(tag)
        attachedTo?.let { tag.putUUID("AttachedTo", it) }
        tag.putDouble("AttachX", attachedOffset.x)
        tag.putDouble("AttachY", attachedOffset.y)
        tag.putDouble("AttachZ", attachedOffset.z)
        val facing = embeddedDirection
        tag.putDouble("FacingX", facing.x)
        tag.putDouble("FacingY", facing.y)
        tag.putDouble("FacingZ", facing.z)
        tag.putDouble("AttachDirX", attachedDirection.x)
        tag.putDouble("AttachDirY", attachedDirection.y)
        tag.putDouble("AttachDirZ", attachedDirection.z)
        tag.putLong("ClickAt", clickAt)
        tag.putBoolean("ClickPlayed", clickPlayed)
        tag.putLong("DetonateAt", detonateAt)
        tag.putInt("FuseTicks", fuseTicks)
        tag.putBoolean("Embedded", embedded)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        super.readAdditionalSaveData(tag)
        attachedTo = if (tag.hasUUID("AttachedTo")) tag.getUUID("AttachedTo") else null
        attachedOffset = Vec3(tag.getDouble("AttachX"), tag.getDouble("AttachY"), tag.getDouble("AttachZ"))
        // Missing keys fall back: the facing keeps the synced default, the attach direction copies
        // the facing, and the fuse re-reads config.
        if (tag.contains("FacingX")) embeddedDirection =
            Vec3(tag.getDouble("FacingX"), tag.getDouble("FacingY"), tag.getDouble("FacingZ"))
        attachedDirection =
            if (tag.contains("AttachDirX")) Vec3(tag.getDouble("AttachDirX"), tag.getDouble("AttachDirY"), tag.getDouble("AttachDirZ"))
            else embeddedDirection
        clickAt = tag.getLong("ClickAt")
        clickPlayed = tag.getBoolean("ClickPlayed")
        detonateAt = tag.getLong("DetonateAt")
        fuseTicks = if (tag.contains("FuseTicks")) tag.getInt("FuseTicks") else EagleConfig.heavyBombFuseTicks()
        entityData.set(EMBEDDED, tag.getBoolean("Embedded"))
        // embed() does not run again on load, so the frozen-physics settings are re-applied for a
        // bomb saved while embedded.
        if (embedded) {
            deltaMovement = Vec3.ZERO
            setCustomGravity(0f)
            noPhysics = true
            isNoGravity = true
        }
    }

    companion object {
        private val EMBEDDED: EntityDataAccessor<Boolean> =
            SynchedEntityData.defineId(Eagle500kgBombEntity::class.java, EntityDataSerializers.BOOLEAN)
        private val IMPACT_DIRECTION: EntityDataAccessor<Vector3f> =
            SynchedEntityData.defineId(Eagle500kgBombEntity::class.java, EntityDataSerializers.VECTOR3)
    }
}
