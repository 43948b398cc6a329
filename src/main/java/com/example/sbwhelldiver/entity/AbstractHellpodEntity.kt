/*
 * The pod falls from dropHeight above its rest point along fallOffset, lands and spawns a cap. It
 * then moves through DEPLOYING and ACTIVE, then SPENT or DESTROYED, and finally DONE, where it is
 * discarded. Only the server runs this phase machine. Each server tick writes
 * addAdditionalSaveData into the synched STATE tag, and clients apply each new tag through
 * readAdditionalSaveData, so every saved field is also what clients see. Subclasses hook in
 * through keepOld, falling, activated and work. The Profile row found through the entity type's
 * registry key chooses the weapon and geometry.
 */
package com.example.sbwhelldiver.entity

import com.atsuishio.superbwarfare.entity.vehicle.base.AutoAimableEntity
import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.init.ModParticles
import net.minecraft.core.particles.SimpleParticleType
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.syncher.EntityDataAccessor
import net.minecraft.network.syncher.EntityDataSerializers
import net.minecraft.network.syncher.SynchedEntityData
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.TamableAnimal
import net.minecraft.world.entity.monster.Enemy
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import net.minecraftforge.registries.RegistryObject
import java.util.UUID
import kotlin.math.pow

/** A stratagem drop pod: one life loop for every kind, driven by its [Profile]; the server mirrors its saved state to clients through one synched tag. */
abstract class AbstractHellpodEntity(type: EntityType<*>, level: Level) : AutoAimableEntity(type, level) {
    /**
     * Order matters: hurt tests the range DEPLOYING..ACTIVE, and the ordinal is what gets saved
     * and synced.
     */
    enum class Phase { FALLING, DEPLOYING, ACTIVE, DESTROYED, SPENT, DONE }

    /** What a pod does while ACTIVE; [shot] is the entity it fires or lays. */
    enum class Weapon(val shot: RegistryObject<out EntityType<out Entity>>? = null, val speed: Float = 0f, val blast: Float = 0f, val lob: Boolean = false) {
        /**
         * These entries have no shot and speed 0, so isGun is true only for FLAME and LASER among
         * them.
         */
        NONE, SUPPLY, SHIELD, TESLA, LASER, FLAME,
        BULLET(ModEntities.SENTRY_BULLET, 10f), GATLING(ModEntities.SENTRY_BULLET, 10f), HMG(ModEntities.SENTRY_BULLET, 10f),
        CANNON(ModEntities.SENTRY_CANNON_SHELL, 8f, 2f), ANTI_TANK(ModEntities.ANTI_TANK_EMPLACEMENT_SHELL, 10f, 2f),
        /**
         * lob is true only for GRENADE and the three mortars.
         */
        ROCKET(ModEntities.SENTRY_ROCKET, 3f, 3f), GRENADE(ModEntities.GRENADIER_GRENADE, 1.6f, 3f, true),
        MORTAR(ModEntities.MORTAR_SHELL, 2.2f, 5f, true), GAS_MORTAR(ModEntities.GAS_MORTAR_SHELL, 2.2f, 2f, true),
        EMS_MORTAR(ModEntities.EMS_MORTAR_SHELL, 2.2f, 2f, true),
        /**
         * Mines have speed 0, so isGun is false for them and they get no muzzle bone.
         */
        AP_MINES(ModEntities.ANTI_PERSONNEL_MINE), INCENDIARY_MINES(ModEntities.INCENDIARY_MINE),
        GAS_MINES(ModEntities.GAS_MINE), AT_MINES(ModEntities.ANTI_TANK_MINE),
    }

    /**
     * One row per stratagem. [muzzle] and [shellPort] are turret-frame offsets (x left, y up, z
     * forward) from the pivot [pivotY] above the origin; the model's muzzle/shell_port bone origins
     * sit there. [stock] is mines laid.
     */
    data class Profile(
        val id: String, val weapon: Weapon, val deployTicks: Int = 40, val turn: Float = 10f, val pivotY: Double = 1.6,
        val muzzle: Vec3 = Vec3(0.0, 0.0, 1.0), val shellPort: Vec3? = null, val stock: Int = 0, val podHeight: Float = 2.6f,
    ) {
        val isFlame get() = weapon == Weapon.FLAME
        val isTesla get() = weapon == Weapon.TESLA
        val isLaser get() = weapon == Weapon.LASER
        val isGatling get() = weapon == Weapon.GATLING
        val isRocket get() = weapon == Weapon.ROCKET
        val isMortar get() = weapon in listOf(Weapon.MORTAR, Weapon.GAS_MORTAR, Weapon.EMS_MORTAR)
        val isSupply get() = weapon == Weapon.SUPPLY
        /**
         * True for every weapon with a speed above 0, plus FLAME and LASER.
         */
        val isGun get() = weapon.speed > 0f || isFlame || isLaser
        val muzzleBone = if (isGun) "muzzle" else null
        /**
         * Zero because the model's muzzle bone origin already sits at the muzzle offset.
         */
        val muzzleModelPosition = if (isGun) Vec3.ZERO else null
        /**
         * Only profiles with a shellPort get a shell bone: the machine gun, gatling, autocannon
         * and HMG.
         */
        val shellBone = shellPort?.let { "shell_port" }
        val shellModelPosition = shellPort?.let { Vec3.ZERO }
        val nozzleBones = List(6) { "jet_nozzle_$it" }
        val nozzleModelPositions = List(6) { Vec3.ZERO }
        /**
         * Six points 0.7 out and 0.3 up, spaced 60° apart; index 3 lands at about (-0.7, 0.3, 0).
         */
        val nozzles = List(6) { Vec3(0.7, 0.3, 0.0).yRot(it * Math.PI.toFloat() / 3) }
    }

    /**
     * Finds the HELLPODS entry whose type is this one and uses its key as the PROFILES id. This
     * runs in the constructor and throws if either lookup fails, so every registered hellpod type
     * needs a row.
     */
    val profile = PROFILES.getValue(ModEntities.HELLPODS.entries.first { it.value.get() === type }.key)
    var phase = Phase.FALLING
        private set
    var phaseAge = 0
        private set
    var capReleased = false
        private set
    /** Where the drill meets the ground, and the origin's resting point above it. */
    var ground: Vec3 = Vec3.ZERO
        private set
    var rest: Vec3 = Vec3.ZERO
        private set
    /**
     * 0 marks a pod that was never launched; tick launches it in place.
     */
    private var dropHeight = 0.0
    private var brakeHeight = 336.0
    protected var ownerId: UUID? = null
    /**
     * The last synched tag applied on the client, compared by identity.
     */
    private var synced: CompoundTag? = null

    /**
     * True for the last 44 FALLING ticks, from phaseAge 51 on.
     */
    val braking get() = phase == Phase.FALLING && phaseAge >= FALL_TICKS - BRAKE_TICKS
    val brakeAge get() = if (braking) phaseAge - (FALL_TICKS - BRAKE_TICKS) else 0
    val deployTicks get() = profile.deployTicks

    /**
     * Movement is set directly each tick, so gravity and collision are switched off.
     */
    init {
        isNoGravity = true
        noPhysics = true
    }

    /**
     * Sets ground and rest from the target point, clamps the heights, and places the pod at the
     * top of its fall.
     */
    private fun launch(at: Vec3, owner: Player?) {
        ground = at
        rest = at.add(0.0, TIP - HelldiversConfig.effectiveBurialDepth(), 0.0)
        // dropHeight is at least 720 and brakeHeight lies between 336 and dropHeight, so the brake
        // height never exceeds the drop height.
        dropHeight = HelldiversConfig.spawnHeight.get().coerceAtLeast(720).toDouble()
        brakeHeight = HelldiversConfig.brakeHeight.get().coerceAtLeast(336.0).coerceAtMost(dropHeight)
        ownerId = owner?.uuid
        yRot = owner?.yRot ?: yRot
        setPos(rest.add(0.0, dropHeight, 0.0))
        // Matching the previous position stops the first frame from interpolating from the old
        // spot.
        xo = x; yo = y; zo = z
    }

    /** Height above the rest point t ticks after the drop: accelerating down to brakeHeight, then braking to a stop over the last BRAKE_TICKS. */
    fun fallOffset(t: Double): Double {
        // With drop 720 and brake 336: t 0 gives 720, t 25.5 gives 624, and t 51 gives 336. After
        // that, t 73 gives 84 and t 95 gives 0, and the curve is continuous at 51.
        val tb = (FALL_TICKS - BRAKE_TICKS).toDouble()
        return if (t < tb) dropHeight - (dropHeight - brakeHeight) * (t.coerceAtLeast(0.0) / tb).pow(2)
        else brakeHeight * (1 - ((t - tb) / BRAKE_TICKS).coerceAtMost(1.0)).pow(2)
    }

    /**
     * Null on clients, with no owner, or when the level has no such entity.
     */
    fun owner(): Entity? = ownerId?.let { (level() as? ServerLevel)?.getEntity(it) }

    /** Called each tick before the state changes, on both sides, to keep the previous pose. */
    protected open fun keepOld() {}
    /**
     * Runs on the server on each FALLING tick, after the position is set.
     */
    protected open fun falling() {}
    /**
     * Runs once, on entering ACTIVE.
     */
    protected open fun activated() {}
    /** One ACTIVE tick on the server; false when the pod has nothing left to give. */
    protected open fun work() = false

    override fun tick() {
        super.tick()
        keepOld()
        if (level().isClientSide) {
            // The initial empty tag has no Phase and is skipped. Returning here means clients
            // never advance phases themselves.
            entityData.get(STATE).takeIf { it !== synced && it.contains("Phase") }?.let { synced = it; readAdditionalSaveData(it) }
            return
        }
        // Never launched (e.g. summoned): launch where it stands.
        if (dropHeight == 0.0) launch(position(), null)
        // The count rises before the phase is handled, so the first FALLING tick uses 1.
        phaseAge++
        when (phase) {
            Phase.FALLING -> {
                setPos(rest.add(0.0, fallOffset(phaseAge.toDouble()), 0.0))
                falling()
                // On every second braking tick, one jet particle per nozzle, turned to the pod's
                // yaw.
                if (braking && phaseAge % 2 == 0) {
                    for (n in profile.nozzles) puff(level(), ModParticles.HELLPOD_JET, position().add(n.yRot(-yRot * DEG)), 1, 0.0)
                }
                if (phaseAge >= FALL_TICKS) land()
            }
            Phase.DEPLOYING -> if (phaseAge >= deployTicks) enter(Phase.ACTIVE)
            // work() is always called first. A lifetime of 0 or less disables the limit; with
            // 1200, the pod goes SPENT once phaseAge reaches 1200.
            Phase.ACTIVE -> if (!work() || HelldiversConfig.effectiveSentryLifetimeTicks() in 1..phaseAge) enter(Phase.SPENT)
            Phase.DESTROYED, Phase.SPENT -> if (phaseAge >= END_TICKS) enter(Phase.DONE)
            // Reached on the tick after entering DONE.
            Phase.DONE -> discard()
        }
        // A new tag object each tick, so the client's identity check sees every update.
        entityData.set(STATE, CompoundTag().also(::addAdditionalSaveData))
    }

    private fun land() {
        setPos(rest)
        deltaMovement = Vec3.ZERO
        // If create returns null or the cap cannot be added, capReleased stays false and
        // PodInterior never draws.
        ModEntities.HELLPOD_CAP.get().create(level())?.let { cap ->
            cap.setPos(rest.add(0.0, profile.podHeight.toDouble(), 0.0))
            cap.groundY = ground.y
            // The cap is thrown up and forward along the pod's yaw.
            cap.deltaMovement = Vec3(0.0, 0.45, 0.25).yRot(-yRot * DEG)
            capReleased = level().addFreshEntity(cap)
        }
        enter(Phase.DEPLOYING)
    }

    /**
     * Resets phaseAge, so every phase counts from 0.
     */
    protected fun enter(next: Phase) {
        phase = next
        phaseAge = 0
        if (next == Phase.ACTIVE) activated()
    }

    override fun getMaxHealth() = MAX_HEALTH
    /**
     * Mortars aim between 30° and 85°; other turrets aim between -30° and 70°.
     */
    override fun getTurretMinPitch() = if (profile.isMortar) 30f else -30f
    override fun getTurretMaxPitch() = if (profile.isMortar) 85f else 70f

    override fun hurt(source: DamageSource, amount: Float): Boolean {
        // Only the server takes damage, and only in DEPLOYING or ACTIVE. A pod already DESTROYED
        // refuses further hits.
        if (level().isClientSide || phase !in Phase.DEPLOYING..Phase.ACTIVE) return false
        health -= amount
        if (isWreck) enter(Phase.DESTROYED)
        return true
    }

    override fun defineSynchedData() = entityData.define(STATE, CompoundTag())

    /**
     * This is both the save format and the sync format; readAdditionalSaveData must read the same
     * keys.
     */
    override fun addAdditionalSaveData(tag: CompoundTag) {
        tag.putInt("Phase", phase.ordinal)
        tag.putInt("PhaseAge", phaseAge)
        tag.putFloat("Health", health)
        tag.putBoolean("CapReleased", capReleased)
        putVec(tag, "Ground", ground)
        putVec(tag, "Rest", rest)
        tag.putDouble("DropHeight", dropHeight)
        tag.putDouble("BrakeHeight", brakeHeight)
        tag.putFloat("TurretX", turretXRot)
        tag.putFloat("TurretY", turretYRot)
        ownerId?.let { tag.putUUID("Owner", it) }
    }

    override fun readAdditionalSaveData(tag: CompoundTag) {
        // Absent keys read as 0: phase FALLING, zero vectors and dropHeight 0. The next server
        // tick then launches the pod again where it stands. An ordinal outside the enum throws.
        phase = Phase.values()[tag.getInt("Phase")]
        phaseAge = tag.getInt("PhaseAge")
        health = tag.getFloat("Health")
        capReleased = tag.getBoolean("CapReleased")
        ground = getVec(tag, "Ground")
        rest = getVec(tag, "Rest")
        dropHeight = tag.getDouble("DropHeight")
        brakeHeight = tag.getDouble("BrakeHeight")
        turretXRot = tag.getFloat("TurretX")
        turretYRot = tag.getFloat("TurretY")
        ownerId = if (tag.hasUUID("Owner")) tag.getUUID("Owner") else null
    }

    companion object {
        const val FALL_TICKS = 95
        /**
         * Leaves 51 ticks of accelerating fall before braking.
         */
        const val BRAKE_TICKS = 44
        /** Model origin to drill tip. */
        const val TIP = 5.5456
        const val MAX_HEALTH = 120f
        /**
         * Ticks spent in DESTROYED or SPENT before DONE.
         */
        const val END_TICKS = 40
        const val DEG = 0.017453292f
        const val LOB_GRAVITY = 0.05
        val STATE: EntityDataAccessor<CompoundTag> =
            SynchedEntityData.defineId(AbstractHellpodEntity::class.java, EntityDataSerializers.COMPOUND_TAG)

        /**
         * Positional order is id, weapon, deployTicks, turn, pivotY, muzzle, shellPort. For
         * example, tesla_tower deploys in 40 ticks, turns 0 and pivots at 2.4. Ids must match the
         * HELLPODS keys.
         */
        val PROFILES: Map<String, Profile> = listOf(
            Profile("player_hellpod", Weapon.NONE, 10),
            Profile("supply_hellpod", Weapon.SUPPLY, 10),
            Profile("shield_generator", Weapon.SHIELD, 30),
            Profile("machine_gun_sentry", Weapon.BULLET, 40, 12f, muzzle = Vec3(0.0, 0.1, 1.1), shellPort = Vec3(-0.15, 0.05, 0.2)),
            Profile("gatling_sentry", Weapon.GATLING, 40, 14f, muzzle = Vec3(0.0, 0.0, 1.3), shellPort = Vec3(-0.2, 0.0, 0.3)),
            Profile("rocket_sentry", Weapon.ROCKET, 50, 8f, muzzle = Vec3(0.0, 0.2, 0.9)),
            Profile("autocannon_sentry", Weapon.CANNON, 50, 8f, muzzle = Vec3(0.0, 0.1, 1.8), shellPort = Vec3(-0.2, 0.0, 0.1)),
            Profile("mortar_sentry", Weapon.MORTAR, 60, 5f, muzzle = Vec3(0.0, 0.0, 1.2)),
            Profile("gas_mortar_sentry", Weapon.GAS_MORTAR, 60, 5f, muzzle = Vec3(0.0, 0.0, 1.2)),
            Profile("ems_mortar_sentry", Weapon.EMS_MORTAR, 60, 5f, muzzle = Vec3(0.0, 0.0, 1.2)),
            Profile("flame_sentry", Weapon.FLAME, 40, 12f),
            Profile("laser_sentry", Weapon.LASER, 40, 15f, muzzle = Vec3(0.0, 0.1, 1.0)),
            Profile("tesla_tower", Weapon.TESLA, 40, 0f, 2.4),
            Profile("hmg_emplacement", Weapon.HMG, 30, 10f, 1.2, Vec3(0.0, 0.0, 1.4), Vec3(-0.1, 0.0, 0.2)),
            Profile("anti_tank_emplacement", Weapon.ANTI_TANK, 30, 6f, 1.3, Vec3(0.0, 0.0, 2.2)),
            Profile("grenadier_battlement", Weapon.GRENADE, 30, 10f, 1.3, Vec3(0.0, 0.0, 0.8)),
            Profile("anti_personnel_minefield", Weapon.AP_MINES, 20, stock = 48),
            Profile("incendiary_minefield", Weapon.INCENDIARY_MINES, 20, stock = 40),
            Profile("gas_minefield", Weapon.GAS_MINES, 20, stock = 32),
            Profile("anti_tank_minefield", Weapon.AT_MINES, 20, stock = 24),
        ).associateBy { it.id }

        /**
         * Returns null for an unknown id, a failed create or a refused add. Launching before
         * adding means the pod's first tick already has a dropHeight.
         */
        fun drop(level: ServerLevel, stratagemId: String, at: Vec3, owner: Player?): AbstractHellpodEntity? {
            val pod = ModEntities.HELLPODS[stratagemId]?.get()?.create(level) ?: return null
            pod.launch(at, owner)
            return if (level.addFreshEntity(pod)) pod else null
        }

        /**
         * Players, the owner and tamed animals never qualify. Enemy entities always qualify, and
         * other mobs qualify only when attackNeutralMobs is on.
         */
        fun isTarget(e: LivingEntity, owner: Entity?): Boolean =
            e.isAlive && !e.isRemoved && e !is Player && e != owner && !(e is TamableAnimal && e.isTame) &&
                (e is Enemy || (e is Mob && HelldiversConfig.attackNeutralMobs.get()))

        fun living(level: Level, at: Vec3, radius: Double): List<LivingEntity> =
            level.getEntitiesOfClass(LivingEntity::class.java, AABB(at, at).inflate(radius)) {
                // The box query is narrowed to a true sphere measured from each entity's position.
                it.isAlive && it.distanceToSqr(at) <= radius * radius
            }

        fun blast(level: Level, at: Vec3, radius: Double, damage: Float, source: Entity?) {
            for (e in living(level, at, radius)) {
                // Damage falls linearly with distance down to a 20% floor. With radius 5 and
                // damage 30, an entity at 2.5 takes 15 and one at 4.5 takes 6.
                e.hurt(level.damageSources().explosion(source, null), damage * (1 - e.position().distanceTo(at) / radius).toFloat().coerceAtLeast(0.2f))
            }
        }

        fun puff(level: Level, particle: RegistryObject<SimpleParticleType>, at: Vec3, count: Int, spread: Double) {
            (level as? ServerLevel)?.sendParticles(particle.get(), at.x, at.y, at.z, count, spread, spread, spread, 0.0)
        }

        fun putVec(tag: CompoundTag, key: String, v: Vec3) {
            tag.putDouble(key + "X", v.x); tag.putDouble(key + "Y", v.y); tag.putDouble(key + "Z", v.z)
        }

        fun getVec(tag: CompoundTag, key: String) = Vec3(tag.getDouble(key + "X"), tag.getDouble(key + "Y"), tag.getDouble(key + "Z"))

        /**
         * Maps any angle into [-180, 180): 190 gives -170, -190 gives 170, and 180 gives -180.
         */
        fun wrap(degrees: Float): Float = ((degrees % 360f) + 540f) % 360f - 180f
    }
}
