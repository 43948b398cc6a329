/*
 * Turret pods and player-steered emplacements. Once activated fills the ammunition, each work call
 * does these steps in order: it finishes any reload, picks a target, turns the turret toward the
 * aim by at most profile.turn degrees per axis, and fires once within 3 degrees. Stats come from
 * TurretConfigs by profile id, and an ammo value of 0 means the reserve never runs out. Tesla,
 * laser and flame hurt directly; other weapons launch a SentryCannonShellEntity along the turret's
 * current direction. HmgEmplacementEntity replaces pickTarget and aim so that a standing player
 * steers.
 */
package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.config.TurretConfigs
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.init.ModParticles
import net.minecraft.nbt.CompoundTag
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.Projectile
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.sqrt

open class SentryHellpodEntity(type: EntityType<out SentryHellpodEntity>, level: Level) : AbstractHellpodEntity(type, level) {
    /**
     * Rounds left in the current clip, a window onto ammoLeft. ammoLeft is the whole remaining
     * reserve and drops per shot, not per reload.
     */
    var clipRemaining = 0
        private set
    private var ammoLeft = 0
    /**
     * Counts every shot; flame turrets use it to drop ground fire on shots 1, 11, 21 and so on.
     */
    var shotSerial = 0
        private set
    var reloading = false
        private set
    private var reloadLeft = 0
    private var cooldown = 0
    private var rotor = 0f
    private var rotorO = 0f
    private var rotorSpeed = 0f
    protected var target: LivingEntity? = null
    val turretTurnXSpeed get() = profile.turn
    val turretTurnYSpeed get() = profile.turn
    /**
     * Read fresh on each use, so config changes apply at once. getValue throws if the id is in
     * neither the config nor the defaults.
     */
    private val stats get() = TurretConfigs.of(profile.id) ?: TurretConfigs.defaults.getValue(profile.id)

    override fun keepOld() {
        turretXRotO = turretXRot
        turretYRotO = turretYRot
        rotorO = rotor
    }

    override fun activated() {
        ammoLeft = stats.ammo
        // Unlimited ammo gives a full clip; otherwise the reserve caps the clip, so clip 50 with
        // ammo 30 gives 30.
        clipRemaining = if (stats.ammo == 0) stats.clip else minOf(stats.clip, ammoLeft)
    }

    override fun work(): Boolean {
        val s = stats
        // The shield never fires and never runs out. Each tick it deletes projectiles whose living
        // owner is a target and that lie within a sphere of the range.
        if (profile.weapon == Weapon.SHIELD) {
            level().getEntitiesOfClass(Projectile::class.java, boundingBox.inflate(s.range)) {
                (it.owner as? LivingEntity)?.let { o -> isTarget(o, null) } == true && it.distanceToSqr(position()) <= s.range * s.range
            }.forEach { it.discard() }
            return true
        }
        // reloadLeft counts down only while reloading, and refilling does not take from ammoLeft.
        // With ammo 120 and clip 50, the clips are 50, 50 and then 20; after that the reserve is 0
        // and no reload starts.
        if (reloading && --reloadLeft <= 0) {
            reloading = false
            clipRemaining = if (s.ammo == 0) s.clip else minOf(s.clip, ammoLeft)
        }
        target = pickTarget(s.range)
        val t = target
        // aim returns a pitch that is negative upward, so it is negated before the check against
        // the pitch limits. An aim outside them counts as none: the turret holds still, and only a
        // tesla can fire.
        val aim = aim(t)?.takeIf { -it.second in turretMinPitch..turretMaxPitch }
        aim?.let { (yaw, pitch) ->
            turretYRot += wrap(yaw - turretYRot).coerceIn(-profile.turn, profile.turn)
            turretXRot += (pitch - turretXRot).coerceIn(-profile.turn, profile.turn)
        }
        // With a target, the rotor gains 4 per tick and reaches 40 in 10 ticks; without one, it
        // loses 2 per tick and stops in 20.
        rotorSpeed = if (t != null) minOf(rotorSpeed + 4f, 40f) else maxOf(rotorSpeed - 2f, 0f)
        rotor = (rotor + rotorSpeed) % 360f
        // Decremented before the fire check, so an interval of 5 fires on every fifth tick while
        // the turret stays aligned.
        if (cooldown > 0) cooldown--
        val aligned = profile.isTesla || aim != null && abs(wrap(aim.first - turretYRot)) < 3f && abs(aim.second - turretXRot) < 3f
        // Tesla needs no alignment; other weapons use the angles after this tick's turn.
        if (t != null && aligned && cooldown <= 0 && !reloading && clipRemaining > 0) fire(t, s)
        // True while ammo is unlimited or rounds remain in the reserve.
        return s.ammo == 0 || ammoLeft > 0
    }

    protected open fun pickTarget(range: Double): LivingEntity? {
        // A target that is still valid and in range is kept even when another is nearer, so the
        // turret does not flip between targets.
        target?.takeIf { isTarget(it, owner()) && it.distanceToSqr(position()) <= range * range }?.let { return it }
        return living(level(), position(), range).filter { isTarget(it, owner()) }.minByOrNull { it.distanceToSqr(position()) }
    }

    /** Turret yaw (from the hull) and pitch that put the shot on [t], or null when it is out of reach. */
    protected open fun aim(t: LivingEntity?): Pair<Float, Float>? {
        t ?: return null
        // Offset from the pivot, pivotY above the pod, to the target's box centre. The yaw is
        // taken relative to the hull's yRot.
        val d = t.boundingBox.center.subtract(position().add(0.0, profile.pivotY, 0.0))
        val yaw = yRot - Math.toDegrees(atan2(-d.x, d.z)).toFloat()
        val h = sqrt(d.x * d.x + d.z * d.z)
        if (!profile.weapon.lob) return yaw to -Math.toDegrees(atan2(d.y, h)).toFloat()
        val v2 = (profile.weapon.speed * profile.weapon.speed).toDouble()
        // Ballistic angle: tan θ = (v² ± √(v⁴ − g(g·h² + 2·y·v²))) / (g·h). For example, with v² =
        // 4, g = 0.05 and a level target 40 away, root = 16 − 4 = 12 and tan θ = (4 ± 3.46) / 2.
        // That is about 75 degrees on the mortar's high arc, or 15 degrees on the low one.
        val root = v2 * v2 - LOB_GRAVITY * (LOB_GRAVITY * h * h + 2 * d.y * v2)
        // A negative root means the shot cannot reach that distance at this speed.
        if (root < 0) return null
        val high = if (profile.isMortar) sqrt(root) else -sqrt(root)
        return yaw to -Math.toDegrees(atan((v2 + high) / (LOB_GRAVITY * h))).toFloat()
    }

    private fun fire(t: LivingEntity, s: TurretConfigs.Stats) {
        val level = level() as ServerLevel
        // Restarts the cooldown and spends one clip round; the reserve drops only when ammo is
        // limited.
        cooldown = s.interval
        shotSerial++
        clipRemaining--
        if (s.ammo > 0) ammoLeft--
        val from = getShootPos("Main", 1f)
        when (profile.weapon) {
            // Tesla hurts every target in range, not only t.
            Weapon.TESLA -> living(level, position(), s.range).filter { isTarget(it, owner()) }.forEach { burn(it, s.damage) }
            Weapon.LASER -> burn(t, s.damage)
            Weapon.FLAME -> {
                burn(t, s.damage)
                puff(level, ModParticles.FLAME_STREAM, from, 4, 0.1)
                puff(level, ModParticles.FLAME_SOOT, from, 2, 0.1)
                // Ground fire is placed at the target's feet on shots 1, 11, 21 and so on.
                if (shotSerial % 10 == 1) ModEntities.GROUND_FIRE.get().create(level)?.let {
                    it.setPos(t.position())
                    level.addFreshEntity(it)
                }
            }
            else -> (profile.weapon.shot?.get()?.create(level) as? SentryCannonShellEntity)?.let { shell ->
                shell.damage = s.damage
                // Blast damage equals the direct damage, but only for weapons with a blast radius.
                shell.explosionDamage = if (profile.weapon.blast > 0f) s.damage else 0f
                shell.explosionRadius = profile.weapon.blast
                shell.setOwner(this)
                shell.setPos(from)
                // The shell flies along the turret's current direction with no spread, not
                // straight at t; the 3-degree alignment check keeps it close.
                val dir = getShootVec("Main", 1f)
                shell.shoot(dir.x, dir.y, dir.z, profile.weapon.speed, 0f)
                level.addFreshEntity(shell)
            }
        }
        // Only profiles with a shellPort eject a casing.
        shellExitPosition(1f)?.let {
            val casing = when (profile.weapon) {
                Weapon.GATLING -> ModParticles.GATLING_CASING
                Weapon.CANNON -> ModParticles.CANNON_CASING
                else -> ModParticles.MACHINE_GUN_CASING
            }
            puff(level, casing, it, 1, 0.0)
        }
        // A reload starts only if something is left to load; with the reserve empty, work returns
        // false.
        if (clipRemaining <= 0 && (s.ammo == 0 || ammoLeft > 0)) {
            reloading = true
            reloadLeft = s.reload
        }
    }

    /** Beam and flame damage: every hit lands, unlike vanilla's invulnerable window. */
    private fun burn(e: LivingEntity, damage: Float) {
        e.hurt(if (profile.isFlame) damageSources().inFire() else damageSources().magic(), damage)
        // Reset so that the next tick's hit lands too.
        e.invulnerableTime = 0
    }

    /** World yaw; turretYRot is the turn from the hull, as drawn. */
    fun interpolatedYaw(partial: Float) = yRot - turretYRotO - wrap(turretYRot - turretYRotO) * partial
    fun interpolatedPitch(partial: Float) = turretXRotO + (turretXRot - turretXRotO) * partial
    /**
     * Yaw and rotor interpolate over the wrapped delta, pitch over the plain one.
     */
    fun interpolatedRotorAngle(partial: Float) = rotorO + wrap(rotor - rotorO) * partial

    /**
     * Turns a turret-local offset into a world point by applying pitch about x, then world yaw
     * about y, at the pivot.
     */
    private fun turretPoint(local: Vec3, partial: Float): Vec3 = getPosition(partial).add(0.0, profile.pivotY, 0.0)
        .add(local.xRot(-interpolatedPitch(partial) * DEG).yRot(-interpolatedYaw(partial) * DEG))

    /**
     * name is unused; every shot leaves from profile.muzzle.
     */
    fun getShootPos(name: String, partial: Float): Vec3 = turretPoint(profile.muzzle, partial)
    fun getShootVec(name: String, partial: Float): Vec3 = Vec3.directionFromRotation(interpolatedPitch(partial), interpolatedYaw(partial))
    fun shellExitPosition(partial: Float): Vec3? = profile.shellPort?.let { turretPoint(it, partial) }

    override fun addAdditionalSaveData(tag: CompoundTag) {
        super.addAdditionalSaveData(tag)
        tag.putInt("Clip", clipRemaining)
        tag.putInt("Ammo", ammoLeft)
        tag.putInt("Shots", shotSerial)
        // Saved as at least 1 while reloading, because loading rebuilds reloading from Reload > 0.
        tag.putInt("Reload", if (reloading) reloadLeft.coerceAtLeast(1) else 0)
        tag.putFloat("Rotor", rotor)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        super.readAdditionalSaveData(tag)
        clipRemaining = tag.getInt("Clip")
        ammoLeft = tag.getInt("Ammo")
        shotSerial = tag.getInt("Shots")
        reloadLeft = tag.getInt("Reload")
        reloading = reloadLeft > 0
        rotor = tag.getFloat("Rotor")
    }
}

/** A manned emplacement: idle until a player stands at it, then it levels its barrel and follows the gunner's aim, firing at a target near that line of sight. */
open class HmgEmplacementEntity(type: EntityType<out HmgEmplacementEntity>, level: Level) : SentryHellpodEntity(type, level) {
    /**
     * True until a living player first stands within 1.5 blocks of the box while the pod is
     * ACTIVE.
     */
    var awaitingFirstMount = true
        private set
    /**
     * Set to 10 on first mount and decremented in the same tick, so levelling lasts 9 work ticks,
     * during which no target is picked.
     */
    private var levelling = 0
    val isFirstMountLevelling get() = levelling > 0
    protected val gunner: Player?
        get() = if (phase != Phase.ACTIVE) null
        else level().getEntitiesOfClass(Player::class.java, boundingBox.inflate(1.5)) { it.isAlive }.firstOrNull()

    override fun work(): Boolean {
        if (awaitingFirstMount && gunner != null) {
            awaitingFirstMount = false
            levelling = 10
        }
        if (levelling > 0) levelling--
        return super.work()
    }

    override fun pickTarget(range: Double): LivingEntity? {
        val g = gunner ?: return null
        if (isFirstMountLevelling) return null
        // Candidates must lie within about 8 degrees of the gunner's look (cosine above 0.99), and
        // the best-aligned one wins, not the nearest.
        val look = Vec3.directionFromRotation(g.xRot, g.yRot)
        val pivot = position().add(0.0, profile.pivotY, 0.0)
        return living(level(), pivot, range).filter { isTarget(it, g) }
            .map { it to it.boundingBox.center.subtract(pivot).normalize().dot(look) }
            .filter { it.second > 0.99 }.maxByOrNull { it.second }?.first
    }

    /**
     * Before the first mount there is no aim, so the emplacement neither turns nor fires. While
     * levelling, it holds yaw and drives pitch to 0; without a target, it copies the gunner's
     * view.
     */
    override fun aim(t: LivingEntity?): Pair<Float, Float>? = when {
        awaitingFirstMount -> null
        isFirstMountLevelling -> turretYRot to 0f
        t != null -> super.aim(t)
        else -> gunner?.let { yRot - it.yRot to it.xRot }
    }

    override fun addAdditionalSaveData(tag: CompoundTag) {
        super.addAdditionalSaveData(tag)
        tag.putBoolean("AwaitingMount", awaitingFirstMount)
        tag.putInt("Levelling", levelling)
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        super.readAdditionalSaveData(tag)
        awaitingFirstMount = tag.getBoolean("AwaitingMount")
        levelling = tag.getInt("Levelling")
    }
}

class AntiTankEmplacementEntity(type: EntityType<out AntiTankEmplacementEntity>, level: Level) : HmgEmplacementEntity(type, level) {
    fun opticPitchDegrees(partial: Float) = interpolatedPitch(partial)
}

class GrenadierBattlementEntity(type: EntityType<out GrenadierBattlementEntity>, level: Level) : HmgEmplacementEntity(type, level) {
    /**
     * True once a gunner is present and levelling has finished.
     */
    fun throughSight() = gunner != null && !isFirstMountLevelling

    override fun activated() {
        super.activated()
        // Places three panels at −40, 0 and +40 degrees from the hull, each 2.5 blocks out; each
        // panel removes itself once this battlement is gone.
        for (i in -1..1) ModEntities.GRENADIER_WALL_PANEL.get().create(level())?.let {
            it.parent = uuid
            it.yRot = yRot + i * 40f
            it.setPos(position().add(Vec3(0.0, 0.0, 2.5).yRot(-it.yRot * DEG)))
            level().addFreshEntity(it)
        }
    }
}
