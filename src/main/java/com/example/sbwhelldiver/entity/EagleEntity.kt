/*
 * Runs a scripted Eagle strike: each tick the entity sits at the target point, takes its yaw and
 * pitch from its age, and, once the attack window opens, spawns bombs, rockets or cannon rounds
 * for the chosen attack. configure must run first on the server; it fixes the target, direction,
 * attack and a terrain-clearing height, then pins chunks. Each server tick then refreshes the set
 * of tracked ordnance, re-pins chunks, works out how many releases are due and fires them. The
 * entity discards itself once the run is over and no ordnance is left. Tracking state is saved to
 * NBT, and the flight parameters go to clients as spawn data so they derive the same pose locally.
 */
package com.example.sbwhelldiver.entity

import com.example.sbwhelldiver.LOGGER
import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.init.ModEntities
import com.example.sbwhelldiver.init.ModSounds
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.protocol.Packet
import net.minecraft.network.protocol.game.ClientGamePacketListener
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.TicketType
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.TamableAnimal
import net.minecraft.world.entity.monster.Enemy
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.levelgen.Heightmap
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3
import net.minecraftforge.entity.IEntityAdditionalSpawnData
import net.minecraftforge.network.NetworkHooks
import java.util.Comparator
import java.util.UUID
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin

/**
 * Eagle flyby that releases its attack's ordnance along the run and keeps the flight path's chunks loaded.
 */
class EagleEntity(
    type: EntityType<*>,
    level: Level,
) : Entity(type, level), IEntityAdditionalSpawnData {
    /**
     * Aim point of the run; updateFlight places the entity here, and release offsets are measured
     * from it.
     */
    var target: Vec3 = Vec3.ZERO
        private set
    /**
     * Unit vector from configure; spawn data and save data keep only x and z, so a reloaded
     * direction has y = 0.
     */
    var runDirection: Vec3 = Vec3(0.0, 0.0, 1.0)
        private set
    var attack: EagleAttack = EagleAttack.AIRSTRIKE
        private set
    /**
     * Game time of launch; age counts ticks from here.
     */
    var startedAt = 0L
        private set
    /**
     * Starts at the attack's default height and is replaced on the server by
     * EagleFlight.terrainClearance.
     */
    var flightHeight = EagleFlight.HEIGHT
        private set
    var ownerUuid: UUID? = null
        private set
    /**
     * Count of successful releases, which is also the index of the next release; it only grows and
     * is saved.
     */
    var fired = 0
        private set
    /**
     * Spawned ordnance that is still loaded, keyed by UUID; strikeComplete waits for this map to
     * empty.
     */
    private val activeOrdnance = mutableMapOf<UUID, Entity>()
    /**
     * UUIDs of ordnance that unloaded with its chunk or came from a save, and has not yet been
     * found again through server.getEntity.
     */
    private val awaitingOrdnance = mutableSetOf<UUID>()
    /**
     * Last known chunk of each awaiting UUID; holdFlightChunks keeps these loaded so the ordnance
     * can load back in and be found.
     */
    private val awaitingChunks = mutableMapOf<UUID, ChunkPos>()
    /**
     * Set only for saves without an ActiveOrdnance list; completion then also waits until 20 ticks
     * past attackEnd.
     */
    private var legacyPayloadTracking = false
    private var flybyPlayed = false

    private var gunPlayed = false

    init {
        setNoGravity(true)
        noPhysics = true
    }

    val payloadReleased: Boolean
        get() = fired >= attack.count
    /**
     * Complete needs all releases done, nothing active or awaiting, and, for legacy saves, age at
     * least attackEnd + 20.
     */
    val strikeComplete: Boolean
        get() = payloadReleased && activeOrdnance.isEmpty() && awaitingOrdnance.isEmpty() &&
            (!legacyPayloadTracking || age >= EagleFlight.attackEnd(attack) + 20)
    val airstrike: Boolean
        get() = attack.levelBombing

    /**
     * Clamped at zero, so a launch time still in the future reads as age 0 rather than a negative
     * value.
     */
    val age: Double
        get() = (level().gameTime - startedAt).coerceAtLeast(0L).toDouble()

    /**
     * Two passes. The first drops removed entries; those removed by a chunk or player unload move
     * to awaiting with their chunk, and any other removal is forgotten. The second pass looks up
     * each awaiting UUID and moves it back to active once it is loaded and not removed.
     */
    private fun refreshOrdnance() {
        val server = level() as? ServerLevel ?: return
        val iterator = activeOrdnance.entries.iterator()
        while (iterator.hasNext()) {
            val (id, ordnance) = iterator.next()
            if (ordnance.isRemoved) {
                if (ordnance.removalReason == RemovalReason.UNLOADED_TO_CHUNK ||
                    ordnance.removalReason == RemovalReason.UNLOADED_WITH_PLAYER
                ) {
                    awaitingOrdnance += id
                    awaitingChunks[id] = ChunkPos(ordnance.blockPosition())
                }
                iterator.remove()
            }
        }
        val pending = awaitingOrdnance.iterator()
        while (pending.hasNext()) {
            val id = pending.next()
            val restored = server.getEntity(id) ?: continue
            if (!restored.isRemoved) {
                activeOrdnance[id] = restored
                pending.remove()
                awaitingChunks -= id
            }
        }
    }

    /**
     * Chunks this entity currently holds tickets for; holdFlightChunks diffs it against the new
     * set so that only chunks no longer needed lose their ticket.
     */
    private val heldChunks = mutableSetOf<ChunkPos>()
    private var rocketAim: Vec3? = null

    companion object {
        /**
         * Tickets are keyed by the entity's numeric id, so two Eagles over the same chunk hold
         * separate tickets.
         */
        private val TICKET: TicketType<Int> = TicketType.create("helldivers_eagle", Comparator.naturalOrder())
    }

    /**
     * Boolean form; EagleAttack.legacy maps the flag to an attack mode.
     */
    fun configure(
        point: Vec3,
        direction: Vec3,
        bombing: Boolean,
        owner: UUID?,
        launchTime: Long = level().gameTime,
    ) = configure(point, direction, EagleAttack.legacy(bombing), owner, launchTime)

    /**
     * Fields must be set before updateFlight and holdFlightChunks, because both read target,
     * direction, attack and height. On a client-side level the height stays at the mode's default.
     */
    fun configure(point: Vec3, direction: Vec3, mode: EagleAttack, owner: UUID?, launchTime: Long = level().gameTime) {
        target = point
        runDirection = direction.normalize()
        attack = mode
        flightHeight = mode.height
        ownerUuid = owner
        startedAt = launchTime
        val server = level() as? ServerLevel
        if (server != null) {
            val cache = mutableMapOf<Long, Double>()
            flightHeight = EagleFlight.terrainClearance(point, runDirection, mode) { p ->
                val x = floor(p.x).toInt()
                val z = floor(p.z).toInt()
                // Packs x into the high 32 bits and z into the low 32. Masking z stops a negative
                // z from sign-extending over x: x=1, z=-1 gives 0x1_FFFF_FFFF, not a value that
                // has x's bits flipped.
                val key = (x.toLong() shl 32) xor (z.toLong() and 0xffff_ffffL)
                // Each column's heightmap is queried once per configure call, however many samples
                // terrainClearance takes there.
                cache.getOrPut(key) { server.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z).toDouble() }
            }
        }
        updateFlight(0.0)
        // Copying the pose into the previous-tick fields keeps the first frame from interpolating
        // from the origin.
        xOld = x; yOld = y; zOld = z
        xo = x; yo = y; zo = z
        yRotO = yRot; xRotO = xRot
        holdFlightChunks()
    }

    fun positionAt(t: Double): Vec3 = EagleFlight.position(target, runDirection, t, attack, flightHeight)

    /**
     * Offsets 7.96 blocks along the nose: a pitch of 30° gives 6.89 forward and 3.98 + 0.064 =
     * 4.04 down.
     */
    fun muzzleAt(t: Double): Vec3 {
        val pitch = Math.toRadians(EagleFlight.pitch(t, attack, flightHeight).toDouble())
        return positionAt(t)
            .add(runDirection.scale(7.96 * cos(pitch)))
            .add(0.0, -7.96 * sin(pitch) - 0.064, 0.0)
    }

    private fun updateFlight(t: Double) {
        setPos(target)
        // atan2(-x, z) matches Minecraft yaw: direction (0,0,1) gives 0°, and (1,0,0) gives -90°.
        yRot = Math.toDegrees(atan2(-runDirection.x, runDirection.z)).toFloat()
        xRot = EagleFlight.pitch(t, attack, flightHeight)
    }

    /**
     * No tracked data fields; clients get all state once, through spawn data.
     */
    override fun defineSynchedData() {}

    override fun tick() {
        super.tick()
        // Runs on both sides so the client computes the same pose from age; everything below is
        // server-only.
        updateFlight(age)
        if (level().isClientSide) return
        refreshOrdnance()
        holdFlightChunks()
        if (!flybyPlayed && age >= 26.0) {
            flybyPlayed = true
        }
        if (age < EagleFlight.attackStart(attack)) return
        // Strafe spreads count rounds evenly over duration ticks from callTicks, capped at count.
        // For example, count 20, duration 40 and age 10 ticks past callTicks give floor(11 × 20 /
        // 40) = 5. Other attacks count the indices whose release age has passed.
        val due = if (attack == EagleAttack.STRAFE) {
            minOf(
                attack.count,
                ((age - attack.callTicks + 1) * attack.count / attack.duration).toInt(),
            )
        } else {
            (0 until attack.count).count { attack.releaseAge(it) <= age }
        }
        // Fires in index order and stops at the first failed release, so fired stays on that index
        // and the release is retried next tick.
        while (fired < due && when (attack) {
                EagleAttack.STRAFE -> fireRound(fired)
                EagleAttack.ROCKETS -> fireRocket(fired)
                else -> dropBomb(fired)
            }
        ) {
            fired++
        }
        if (age >= EagleFlight.end(attack) && strikeComplete) discard()
    }

    /**
     * Registering makes strikeComplete wait for this entity and makes holdFlightChunks keep its
     * chunk loaded.
     */
    internal fun trackOrdnance(shot: Entity) {
        activeOrdnance[shot.uuid] = shot
    }

    /**
     * Returns false, leaving fired unchanged, when the entity cannot be created or the level
     * rejects it. The bomb starts 1.2 below the flight point at its release age, aims at the
     * target shifted along the run by the attack's offset, and shoot is given the velocity's own
     * length as speed.
     */
    private fun dropBomb(index: Int): Boolean {
        val server = level() as ServerLevel
        val kind = when (attack) {
            EagleAttack.CLUSTER -> ModEntities.EAGLE_CLUSTER_BOMB
            EagleAttack.HEAVY_BOMB -> ModEntities.EAGLE_500KG_BOMB
            else -> ModEntities.EAGLE_BOMB
        }
        val bomb = kind.get().create(server) ?: return false
        val release = positionAt(attack.releaseAge(index)).add(0.0, -1.2, 0.0)
        val aim = target.add(runDirection.scale(attack.offset(index)))
        if (bomb is EagleClusterBombEntity) {
            bomb.configureSplit(uuid, aim, runDirection)
        }
        bomb.setPos(release)
        ownerUuid?.let { bomb.setOwner(server.getEntity(it)) }
        val velocity = EagleFlight.bombVelocity(release, aim)
        bomb.shoot(velocity.x, velocity.y, velocity.z, velocity.length().toFloat(), 0f)
        if (!server.addFreshEntity(bomb)) { bomb.discard(); return false }
        trackOrdnance(bomb)
        return true
    }

    /**
     * Box inflated by 20, then a 400 (20²) squared-distance check, leaves a sphere of radius 20.
     * Players, the owner, tamed pets and allies of the Eagle or owner are excluded; a candidate
     * must be an Enemy, or any Mob when neutral targeting is enabled. Ties break by highest max
     * health, then nearest, then lowest id.
     */
    internal fun rocketTarget(): LivingEntity? {
        val owner = ownerUuid?.let { (level() as? ServerLevel)?.getEntity(it) }
        val candidates = level().getEntitiesOfClass(
            LivingEntity::class.java,
            AABB(target, target).inflate(20.0),
        ) { candidate ->
            candidate.isAlive && !candidate.isRemoved && candidate !is Player &&
                candidate != owner &&
                !(candidate is TamableAnimal && candidate.isTame) &&
                !candidate.isAlliedTo(this) &&
                (owner == null || !candidate.isAlliedTo(owner)) &&
                (
                    candidate is Enemy ||
                        (candidate is Mob && HelldiversConfig.attackNeutralMobs.get())
                    ) &&
                candidate.distanceToSqr(target) <= 400.0
        }
        return candidates.sortedWith(
            compareByDescending<LivingEntity> { it.maxHealth }
                .thenBy { it.distanceToSqr(target) }
                .thenBy { it.id },
        ).firstOrNull()
    }

    private fun fireRocket(index: Int): Boolean {
        val server = level() as ServerLevel
        val rocket = ModEntities.EAGLE_110MM_ROCKET.get().create(server) ?: return false
        // Each pair of rockets shares one aimpoint; a new target is picked at the start of every pair.
        if (index % 2 == 0 || rocketAim == null) {
            rocketAim = rocketTarget()?.boundingBox?.center ?: target
        }
        // Horizontal perpendicular to the run; even rounds leave from -2.6 on it and odd rounds
        // from +2.6.
        val lateral = Vec3(-runDirection.z, 0.0, runDirection.x)
        val release = muzzleAt(attack.releaseAge(index)).add(lateral.scale(if (index % 2 == 0) -2.6 else 2.6))
        rocket.setPos(release)
        ownerUuid?.let { rocket.setOwner(server.getEntity(it)) }
        // Not null here: the branch above assigns it whenever it was null.
        val aim = rocketAim!!
        // Flight time in ticks at speed 35, which is also the speed passed to shoot below.
        val time = release.distanceTo(aim) / 35.0
        // Lifts the aimpoint by 0.084·t(t−1)/2. A 175-block shot gives t = 5 and a lift of 0.84.
        val velocity = aim.subtract(release).add(0.0, 0.084 * time * (time - 1) / 2, 0.0).normalize()
        rocket.shoot(velocity.x, velocity.y, velocity.z, 35f, 0f)
        if (!server.addFreshEntity(rocket)) { rocket.discard(); return false }
        trackOrdnance(rocket)
        return true
    }

    private fun fireRound(index: Int): Boolean {
        val server = level() as ServerLevel
        val round = ModEntities.EAGLE_CANNON_ROUND.get().create(server) ?: return false
        // Rounds leave from the muzzle at their own release age and alternate 1.1 blocks left and
        // right of a point shifted along the run by strafeOffset.
        val release = muzzleAt(EagleFlight.releaseAge(index, false))
        val shift = EagleFlight.strafeOffset(index, flightHeight)
        val lateral = Vec3(-runDirection.z, 0.0, runDirection.x).scale(if (index % 2 == 0) -1.1 else 1.1)
        val aim = target.add(runDirection.scale(shift)).add(lateral)
        // Only every fourth round carries explosion damage; the others are visual only.
        if (index % 4 != 0) round.setExplosionDamage(0f)
        round.setPos(release)
        ownerUuid?.let { round.setOwner(server.getEntity(it)) }
        val velocity = aim.subtract(release).normalize()
        round.shoot(velocity.x, velocity.y, velocity.z, 20f, 0f)
        if (!server.addFreshEntity(round)) { round.discard(); return false }
        // Added to the map directly, with the same effect as trackOrdnance.
        activeOrdnance[round.uuid] = round
        return true
    }

    private fun sound(name: String, volume: Float) {
        ModSounds.EVENTS[name]?.get()?.let {
            level().playSound(null, x, y, z, it, SoundSource.PLAYERS, volume, 1f)
        }
    }

    /**
     * Builds the chunk set needed right now: path chunks from 20 ticks before to 24 ticks after
     * the current age, within a window around the attack; the point of each pending release; each
     * live round's chunk and the chunk it reaches next tick; last known chunks of awaiting
     * ordnance; and the target chunk. All of these get a radius-2 ticket.
     */
    private fun holdFlightChunks() {
        val server = level() as? ServerLevel ?: return
        val desired = mutableSetOf<ChunkPos>()
        if (age >= EagleFlight.attackStart(attack) - 20 &&
            age < EagleFlight.attackEnd(attack) + 21
        ) {
            for (dt in -20 until 25) {
                // Path times earlier than attackStart are clamped to it, so the approach leg adds
                // no extra chunks.
                desired += ChunkPos(
                    BlockPos.containing(positionAt((age + dt).coerceAtLeast(EagleFlight.attackStart(attack).toDouble()))),
                )
            }
        }
        // Also keep the chunks of every pending release point loaded.
        if (age >= EagleFlight.attackStart(attack) - 20 && !payloadReleased) {
            for (index in fired until attack.count) {
                desired += ChunkPos(BlockPos.containing(positionAt(attack.releaseAge(index))))
            }
        }
        for (ordnance in activeOrdnance.values) {
            if (!ordnance.isRemoved) {
                desired += ChunkPos(ordnance.blockPosition())
                desired += ChunkPos(BlockPos.containing(ordnance.position().add(ordnance.deltaMovement)))
            }
        }
        desired += awaitingChunks.values
        desired += ChunkPos(BlockPos.containing(target))
        // Tickets are dropped only for chunks that left the set; the rest are re-added, and
        // heldChunks is then replaced.
        for (chunk in heldChunks - desired) {
            server.chunkSource.removeRegionTicket(TICKET, chunk, 2, id, true)
        }
        for (chunk in desired) server.chunkSource.addRegionTicket(TICKET, chunk, 2, id, true)
        heldChunks.clear()
        heldChunks.addAll(desired)
    }

    /**
     * Releases every ticket before removal so no chunk stays pinned by an Eagle that no longer
     * exists.
     */
    override fun remove(reason: RemovalReason) {
        if (java.lang.Boolean.getBoolean("sbw_helldiver.eagleSmokeTest")) {
            LOGGER.info("EAGLE_REMOVE reason={} age={} fired={} at={}", reason, age, fired, position())
        }
        (level() as? ServerLevel)?.let { server ->
            for (chunk in heldChunks) {
                server.chunkSource.removeRegionTicket(TICKET, chunk, 2, id, true)
            }
        }
        heldChunks.clear()
        super.remove(reason)
    }

    /**
     * Distance is squared, so this renders the Eagle within 1024 blocks.
     */
    override fun shouldRenderAtSqrDistance(distance: Double): Boolean = distance < 1024.0 * 1024.0

    /**
     * Forge's spawning packet is the one that carries writeSpawnData's payload to the client.
     */
    override fun getAddEntityPacket(): Packet<ClientGamePacketListener> =
        NetworkHooks.getEntitySpawningPacket(this)

    /**
     * Field order must match readSpawnData exactly; owner and fired count are not sent.
     */
    override fun writeSpawnData(b: FriendlyByteBuf) {
        b.writeDouble(target.x); b.writeDouble(target.y); b.writeDouble(target.z)
        b.writeDouble(runDirection.x); b.writeDouble(runDirection.z)
        b.writeEnum(attack); b.writeLong(startedAt); b.writeDouble(flightHeight)
    }

    override fun readSpawnData(b: FriendlyByteBuf) {
        target = Vec3(b.readDouble(), b.readDouble(), b.readDouble())
        runDirection = Vec3(b.readDouble(), 0.0, b.readDouble())
        attack = b.readEnum(EagleAttack::class.java)
        startedAt = b.readLong()
        flightHeight = b.readDouble()
        // Rebuilds the pose from the received data and clears interpolation, as configure does on
        // the server.
        updateFlight(age)
        xOld = x; yOld = y; zOld = z; xo = x; yo = y; zo = z
    }

    /**
     * Server position updates are ignored; the client pose comes only from updateFlight.
     */
    override fun lerpTo(x: Double, y: Double, z: Double, yRot: Float, xRot: Float, steps: Int, teleport: Boolean) {}

    override fun readAdditionalSaveData(n: CompoundTag) {
        target = Vec3(n.getDouble("TargetX"), n.getDouble("TargetY"), n.getDouble("TargetZ"))
        runDirection = Vec3(n.getDouble("ForwardX"), 0.0, n.getDouble("ForwardZ"))
        // Saves with an Attack id use it; saves without one fall back to the Airstrike flag.
        attack = if (n.contains("Attack")) EagleAttack.fromId(n.getString("Attack")) else EagleAttack.legacy(n.getBoolean("Airstrike"))
        startedAt = n.getLong("StartedAt")
        flightHeight = n.getDouble("Height")
        fired = n.getInt("Fired")
        flybyPlayed = n.getBoolean("FlybyPlayed")
        gunPlayed = n.getBoolean("GunPlayed")
        ownerUuid = if (n.hasUUID("Owner")) n.getUUID("Owner") else null
        rocketAim = if (n.contains("RocketAimX")) Vec3(n.getDouble("RocketAimX"), n.getDouble("RocketAimY"), n.getDouble("RocketAimZ")) else null
        activeOrdnance.clear()
        awaitingOrdnance.clear()
        awaitingChunks.clear()
        // Saved ordnance is not loaded yet, so every listed UUID starts as awaiting and
        // refreshOrdnance moves it back once it appears.
        legacyPayloadTracking = n.getBoolean("LegacyPayloadTracking") || !n.contains("ActiveOrdnance")
        // Type 10 is the NBT compound tag.
        for (tag in n.getList("ActiveOrdnance", 10)) {
            val entry = tag as CompoundTag
            if (entry.hasUUID("Id")) {
                val id = entry.getUUID("Id")
                awaitingOrdnance += id
                if (entry.contains("ChunkX")) {
                    awaitingChunks[id] = ChunkPos(entry.getInt("ChunkX"), entry.getInt("ChunkZ"))
                }
            }
        }
        updateFlight(age)
    }

    override fun addAdditionalSaveData(n: CompoundTag) {
        n.putDouble("TargetX", target.x); n.putDouble("TargetY", target.y); n.putDouble("TargetZ", target.z)
        n.putDouble("ForwardX", runDirection.x); n.putDouble("ForwardZ", runDirection.z)
        // Both the Airstrike flag and the Attack id are written, so the Airstrike branch in
        // readAdditionalSaveData can also read this save.
        n.putBoolean("Airstrike", airstrike); n.putString("Attack", attack.id)
        rocketAim?.let {
            n.putDouble("RocketAimX", it.x); n.putDouble("RocketAimY", it.y); n.putDouble("RocketAimZ", it.z)
        }
        n.putLong("StartedAt", startedAt); n.putDouble("Height", flightHeight)
        n.putInt("Fired", fired)
        n.putBoolean("FlybyPlayed", flybyPlayed)
        n.putBoolean("GunPlayed", gunPlayed)
        ownerUuid?.let { n.putUUID("Owner", it) }
        val ordnance = ListTag()
        // Keeps live entries and those unloaded with a chunk or player; ordnance removed any other
        // way is not saved.
        val loaded = activeOrdnance.filterValues {
            !(
                it.isRemoved &&
                    it.removalReason != RemovalReason.UNLOADED_TO_CHUNK &&
                    it.removalReason != RemovalReason.UNLOADED_WITH_PLAYER
                )
        }
        val identifiers = awaitingOrdnance + loaded.keys
        for (id in identifiers) {
            val entry = CompoundTag()
            entry.putUUID("Id", id)
            val current = activeOrdnance[id]
            // Prefers the live entity's current chunk and falls back to the last known chunk for
            // awaiting ids.
            val chunk = current?.let { ChunkPos(it.blockPosition()) } ?: awaitingChunks[id]
            if (chunk != null) {
                entry.putInt("ChunkX", chunk.x)
                entry.putInt("ChunkZ", chunk.z)
            }
            ordnance.add(entry)
        }
        n.put("ActiveOrdnance", ordnance)
        n.putBoolean("LegacyPayloadTracking", legacyPayloadTracking)
    }
}
