/*
 * Models a cluster bomb that falls as a shell and, after a configured number of server ticks,
 * breaks into eight bomblets aimed at a grid around a target point. configureSplit supplies the
 * carrier, aim point and run direction first. tick() counts ticks and calls split(), which
 * launches each bomblet and reports it to the carrier. The emitted count is saved, so a split cut
 * short by a failed spawn or a reload goes on from the next bomblet.
 */
package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.projectile.SmallCannonShellEntity
import com.example.sbwhelldiver.config.EagleConfig
import com.example.sbwhelldiver.init.ModEntities
import java.util.UUID
import kotlin.math.max
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.entity.EntityType
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

class EagleClusterBombEntity(type: EntityType<out SmallCannonShellEntity>, level: Level) :
    SentryCannonShellEntity(type, level) {

    private var splitTicks = EagleConfig.clusterSplitTicks()
    private var elapsed = 0
    private var emitted = 0
    private var carrier: UUID? = null
    private var aim: Vec3 = Vec3.ZERO
    private var forward: Vec3 = Vec3(0.0, 0.0, 1.0)

    init {
        damage = 240f
        explosionDamage = 60f
        explosionRadius = 2f
        setCustomGravity(EagleFlight.BOMB_GRAVITY.toFloat())
    }

    override fun getInnerBlastRadius() = 1.0

    override fun crushProjectile(velocity: Vec3) = Unit

    /**
     * Unless this is called first, the bomblets target the origin along +Z.
     */
    fun configureSplit(flight: UUID, point: Vec3, direction: Vec3) {
        carrier = flight
        aim = point
        forward = direction
    }

    override fun tick() {
        super.tick()
        // Counting stops once the parent's tick has removed the shell, so a shell removed early
        // never splits.
        if (level().isClientSide || isRemoved) return
        elapsed++
        if (elapsed >= splitTicks) split()
    }

    // Releases 8 bomblets in two rows of four around the aim point, resuming after a partial release.
    private fun split() {
        val level = level() as? ServerLevel ?: return
        // A horizontal vector 90 degrees from forward, used as the sideways axis.
        val right = Vec3(-forward.z, 0.0, forward.x)
        while (emitted < 8) {
            // A failed create or spawn returns with emitted unchanged, so the next tick, still
            // past splitTicks, retries the same bomblet.
            val bomblet = ModEntities.EAGLE_CLUSTER_BOMBLET.get().create(level) ?: return
            // Lanes -1.5, -0.5, 0.5 and 1.5 times 8 give offsets of -12, -4, 4 and 12
            // right-lengths; the first four land 4 forward-lengths short of aim, the rest 4
            // beyond.
            val lane = emitted % 4 - 1.5
            val row = if (emitted < 4) -4.0 else 4.0
            val destination = aim.add(right.scale(lane * 8.0)).add(forward.scale(row))
            // Remaining flight time, floored at 6 ticks; the velocity covers the gap in that many
            // ticks, and the upward term gravity*(ticks-1)/2 offsets the drop over them.
            val ticks = max(6, EagleFlight.BOMB_FLIGHT - elapsed).toDouble()
            val velocity = destination.subtract(position()).scale(1.0 / ticks).add(0.0, EagleFlight.BOMB_GRAVITY * (ticks - 1) / 2, 0.0)
            bomblet.setOwner(owner)
            bomblet.setPos(position())
            bomblet.shoot(velocity.x, velocity.y, velocity.z, velocity.length().toFloat(), 0f)
            if (!level.addFreshEntity(bomblet)) {
                bomblet.discard()
                return
            }
            (carrier?.let { level.getEntity(it) } as? EagleEntity)?.trackOrdnance(bomblet)
            emitted++
        }
        level.sendParticles(ParticleTypes.CLOUD, x, y, z, 5, 0.25, 0.12, 0.25, 0.02)
        discard()
    }

    override fun addAdditionalSaveData(tag: CompoundTag) {
        super.addAdditionalSaveData(tag)
        tag.putInt("SplitTicks", splitTicks)
        tag.putInt("SplitElapsed", elapsed)
        tag.putInt("BombletsEmitted", emitted)
        carrier?.let { tag.putUUID("Carrier", it) }
        tag.putDouble("AimX", aim.x); tag.putDouble("AimY", aim.y); tag.putDouble("AimZ", aim.z)
        // Only the horizontal run direction is saved, and load rebuilds it with zero Y.
        tag.putDouble("RunX", forward.x); tag.putDouble("RunZ", forward.z)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        super.readAdditionalSaveData(tag)
        // splitTicks is clamped to at least 1 and emitted to 0..8, the range split() works
        // through.
        splitTicks = if (tag.contains("SplitTicks")) tag.getInt("SplitTicks").coerceAtLeast(1) else EagleConfig.clusterSplitTicks()
        elapsed = tag.getInt("SplitElapsed")
        emitted = tag.getInt("BombletsEmitted").coerceIn(0, 8)
        carrier = if (tag.hasUUID("Carrier")) tag.getUUID("Carrier") else null
        aim = Vec3(tag.getDouble("AimX"), tag.getDouble("AimY"), tag.getDouble("AimZ"))
        forward = Vec3(tag.getDouble("RunX"), 0.0, tag.getDouble("RunZ"))
    }
}
