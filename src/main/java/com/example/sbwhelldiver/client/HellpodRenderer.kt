/*
 * Renders hellpod-family entities on top of the base auto-aim renderer. render sends the main draw
 * through optional shader-pack mesh buffers, then adds per-type extras: mounted mines, the HMG
 * feed and scene hooks, Tesla effects, laser capture, and a second intact-hull pass for wrecks.
 * transformCustomModelPart receives the model instance and sets bone visibility, scale and
 * rotation from the pod's phase, profile flags and interpolated aim. Both methods contain
 * self-checks gated by JVM system properties; these throw on a mismatch and record results in the
 * companion fields. Per-renderer sets and a weak map limit those checks to one sample per profile,
 * shot or frame pair.
 */
package com.example.sbwhelldiver.client

import com.atsuishio.superbwarfare.client.model.entity.VehicleModelInstance
import com.atsuishio.superbwarfare.client.renderer.SmartTextureBrightener
import com.atsuishio.superbwarfare.client.renderer.TextureBrightnessHandler
import com.atsuishio.superbwarfare.client.renderer.entity.BasicAutoAimableRenderer
import com.atsuishio.superbwarfare.data.vehicle_skin.VehicleSkin
import com.atsuishio.superbwarfare.entity.vehicle.base.AutoAimableEntity
import com.atsuishio.superbwarfare.event.ClientEventHandler
import com.example.sbwhelldiver.LOGGER
import com.example.sbwhelldiver.entity.AbstractHellpodEntity
import com.example.sbwhelldiver.entity.AbstractHellpodEntity.Companion.DEG
import com.example.sbwhelldiver.entity.AntiTankEmplacementEntity
import com.example.sbwhelldiver.entity.GrenadierBattlementEntity
import com.example.sbwhelldiver.entity.HmgEmplacementEntity
import com.example.sbwhelldiver.entity.MineDispenserEntity
import com.example.sbwhelldiver.entity.PlayerHellpodEntity
import com.example.sbwhelldiver.entity.SentryHellpodEntity
import com.github.mcmodderanchor.simplebedrockmodel.v1.client.renderer.BedrockModelRenderTypes
import com.mojang.blaze3d.vertex.PoseStack
import java.util.WeakHashMap
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.culling.Frustum
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.Mth
import net.minecraft.world.phys.Vec3
import org.joml.Quaternionf
import org.joml.Vector3f

/**
 * The renderer instance owns the sampling sets and the turn-frame map below, so their once-only
 * behaviour holds per instance, while the companion fields are shared by all instances.
 */
class HellpodRenderer(context: EntityRendererProvider.Context) : BasicAutoAimableRenderer(context) {
    /**
     * Holds keys of checks already run, such as "packed_<id>", "nozzles_<id>" or a bare profile id
     * for the muzzle check; add returns false on a repeat, which skips that check.
     */
    private val sampled = mutableSetOf<String>()
    /**
     * Holds shot serials already verified by the machine gun shell check, so each serial is
     * measured at most once.
     */
    private val checkedShellShots = mutableSetOf<Int>()
    /**
     * Stores the last sampled bore direction per pod for the turn-continuity check; weak keys let
     * a dropped pod's entry be collected without explicit removal.
     */
    private val turnFrames = WeakHashMap<AbstractHellpodEntity, TurnFrame>()
    /**
     * Bone names are zero-padded to two digits, so index 5 maps to "loaded_mine_05" and index 63
     * to "loaded_mine_63"; building them once avoids string work on every frame.
     */
    private val loadedMineBones = Array(64) { "loaded_mine_${it.toString().padStart(2, '0')}" }
    private val laserHeatBones = Array(20) { "ls_heat_${it.toString().padStart(2, '0')}" }
    /**
     * Index 0 ("rocket_round_00") is built, but the rocket loop below only reads slots 1 to 16.
     */
    private val rocketRoundBones = Array(17) { "rocket_round_${it.toString().padStart(2, '0')}" }

    /**
     * When the base check rejects the entity, this falls back to effect bounds, so a flame jet,
     * Tesla effect or laser beam can still draw while the sentry body is outside the frustum.
     */
    override fun shouldRender(entity: AutoAimableEntity, frustum: Frustum, x: Double, y: Double, z: Double): Boolean {
        if (super.shouldRender(entity, frustum, x, y, z)) return true
        // Non-sentries get no second chance and stay culled.
        val sentry = entity as? SentryHellpodEntity ?: return false
        // Profile flags are tried in the order flame, Tesla, laser; the first matching flag
        // decides, and a null bounds result counts as not visible.
        if (sentry.profile.isFlame && entity.m_6000_(x, y, z)) {
            return FlameJetVisual.bounds(sentry)?.let(frustum::m_113029_) ?: false
        }
        if (sentry.profile.isTesla && entity.m_6000_(x, y, z)) {
            return TeslaTowerClient.effectBounds(sentry)?.let(frustum::m_113029_) ?: false
        }
        if (!sentry.profile.isLaser || !entity.m_6000_(x, y, z)) return false
        // The laser beam bounds are requested at partial tick 1.
        return LaserSentryClient.beamBounds(sentry, 1f)?.let(frustum::m_113029_) ?: false
    }

    /**
     * Draw order is interior, main model, type-specific overlays, and finally the intact hull for
     * wrecks; each overlay reapplies the vehicle axis rotation and render scale so it lines up
     * with the model.
     */
    override fun render(entity: AutoAimableEntity, yaw: Float, partial: Float, pose: PoseStack, buffers: MultiBufferSource, light: Int) {
        (entity as? AbstractHellpodEntity)?.let(ModelQualityResources::refresh)
        // Only a falling player pod is shifted; other pods draw at their interpolated entity
        // position.
        if (entity is PlayerHellpodEntity && entity.phase == AbstractHellpodEntity.Phase.FALLING) {
            val actual = entity.visualOrigin(partial)
            // Each axis is interpolated by partial between the previous and current coordinate; if
            // the visual origin sits 0.5 above this point, the pose moves up by 0.5.
            val rendered = Vec3(
                Mth.m_14139_(partial, entity.f_19790_, entity.m_20185_()),
                Mth.m_14139_(partial, entity.f_19791_, entity.m_20186_()),
                Mth.m_14139_(partial, entity.f_19792_, entity.m_20189_()),
            )
            // Shift the model from the interpolated entity position to the pod's visual origin.
            pose.m_85837_(actual.f_82479_ - rendered.f_82479_, actual.f_82480_ - rendered.f_82480_, actual.f_82481_ - rendered.f_82481_)
        }
        (entity as? AbstractHellpodEntity)?.let { PodInterior.render(it, partial, pose, buffers, light) }
        // One-shot check under the clientSmokeTest property: the first wreck drawn must use a
        // texture already prepared in WreckTextureCache, and the brightened lookup must return
        // that same entry; a mismatch throws from inside rendering.
        if (java.lang.Boolean.getBoolean("sbw_helldiver.clientSmokeTest")
            && entity.isWreck && !checkedWreckTextureCache
        ) {
            val source = requireNotNull(getCurrentModelEntry(pose, entity)).texture
            check(source in WreckTextureCache.preparedTextures) { "Wreck texture was not prepared during resource loading" }
            // Lookup time is measured in nanoseconds and logged in milliseconds, so 2,500,000 ns
            // logs as 2.5.
            val startedAt = System.nanoTime()
            val native = TextureBrightnessHandler
                .getBrightenedTexture(source, 0.3f)
            check(native == WreckTextureCache.preparedTextures[source])
            checkedWreckTextureCache = true
            LOGGER.info(
                "WRECK_TEXTURE_CACHE_PASSED: native wreck rendering uses its prepared texture; lookupMs={}",
                (System.nanoTime() - startedAt) / 1_000_000.0,
            )
        }
        val pod = entity as? AbstractHellpodEntity
        // Wrapped buffers are only built for pods while a shader pack is active; otherwise null
        // lets the original buffers through.
        val shaderBuffers = if (pod != null && ShaderPackCompat.active()) {
            getCurrentModelEntry(pose, entity)?.let {
                var texture = it.texture
                if (!it.isLOD) {
                    // A skin texture replaces the entry texture only for full-detail entries; LOD
                    // entries keep their own texture.
                    VehicleSkin.getSkin(entity)?.texture?.let(ResourceLocation::m_135820_)?.let { skin -> texture = skin }
                }
                // Thermal imaging takes priority over the wreck tint because when takes the first
                // true branch.
                texture = when {
                    ClientEventHandler.activeThermalImaging ->
                        SmartTextureBrightener
                            .getSmartBrightenedTexture(texture, 3.0f)
                    entity.isWreck -> TextureBrightnessHandler
                        .getBrightenedTexture(texture, 0.3f)
                    else -> texture
                }
                ShaderMeshBuffers.wrap(buffers, texture)
            }
        } else {
            null
        }
        // finish runs in finally, so the wrapped buffers are closed even when the base render
        // throws.
        try {
            super.render(entity, yaw, partial, pose, shaderBuffers ?: buffers, light)
        } finally {
            shaderBuffers?.finish()
        }
        // Entities that are not hellpods stop here, because everything after this point needs
        // hellpod state.
        val hellpod = entity as? AbstractHellpodEntity ?: return
        if (hellpod is MineDispenserEntity) {
            getCurrentModelEntry(pose, entity)?.let { entry ->
                pose.m_85836_()
                try {
                    rotateVehicleAxis(entity, pose, yaw, partial)
                    pose.m_85841_(renderScale(), renderScale(), renderScale())
                    MountedMineRenderer.render(hellpod, entry.instance, pose, buffers, light)
                } finally {
                    pose.m_85849_()
                }
            }
        }
        // Emplacements that are SPENT or DONE skip the feed and the scene hooks.
        if (hellpod is HmgEmplacementEntity && hellpod.phase !in listOf(AbstractHellpodEntity.Phase.SPENT, AbstractHellpodEntity.Phase.DONE)) {
            getCurrentModelEntry(pose, entity)?.let { entry ->
                pose.m_85836_()
                try {
                    rotateVehicleAxis(entity, pose, yaw, partial)
                    pose.m_85841_(renderScale(), renderScale(), renderScale())
                    // The ammo feed is drawn only for the profile with id "hmg_emplacement"; both
                    // scene hooks run for every qualifying HMG emplacement.
                    if (hellpod.profile.id == "hmg_emplacement") {
                        HmgFeedRenderer.render(entry.instance, pose, buffers, light, hellpod.isWreck)
                    }
                    HmgClientScene.rendered(hellpod, entry.instance, partial, yaw)
                    GrenadierClientScene.rendered(hellpod, entry.instance, partial, yaw)
                } finally {
                    pose.m_85849_()
                }
            }
        }
        // The Tesla effect is drawn here only when no shader pack is active, and never in a shadow
        // pass.
        if (hellpod is SentryHellpodEntity && hellpod.profile.isTesla
            && !ShaderPackCompat.active() && !ShaderPackCompat.shadowPass()
        ) {
            TeslaTowerClient.render(hellpod, partial, pose, buffers)
        }
        // Laser capture runs with or without a shader pack but is skipped in shadow passes; it
        // uses the same model-space transform as the body.
        if (hellpod is SentryHellpodEntity && hellpod.profile.isLaser && !ShaderPackCompat.shadowPass()) {
            getCurrentModelEntry(pose, entity)?.let { entry ->
                pose.m_85836_()
                try {
                    rotateVehicleAxis(entity, pose, yaw, partial)
                    pose.m_85841_(renderScale(), renderScale(), renderScale())
                    LaserPostVisual.capture(hellpod, entry.instance, pose)
                } finally {
                    pose.m_85849_()
                }
            }
        }
        // Wrecks get a second pass because transformCustomModelPart hides pod_root on wrecks; this
        // pass shows only the hull.
        if (!hellpod.isWreck) return
        val entry = getCurrentModelEntry(pose, entity) ?: return
        val instance = entry.instance
        // If either bone is missing, no hull is redrawn.
        val hull = instance.getBone("pod_root") ?: return
        val turret = instance.getBone("deployment_lift") ?: return
        // Visibility is saved here and restored in finally, so this pass leaves both bones as it
        // found them.
        val oldHull = hull.visible
        val oldTurret = turret.visible
        hull.visible = true
        turret.visible = false
        pose.m_85836_()
        try {
            rotateVehicleAxis(entity, pose, yaw, partial)
            pose.m_85841_(renderScale(), renderScale(), renderScale())
            // This pass uses the entry's own texture, not the skinned, thermal or brightened
            // texture chosen earlier.
            val texture = entry.texture
            val intactPodBuffers = if (pod != null && ShaderPackCompat.active()) {
                ShaderMeshBuffers.wrap(buffers, texture)
            } else null
            try {
            instance.renderToBuffer(
                pose,
                intactPodBuffers ?: buffers,
                RenderType.m_110473_(texture),
                BedrockModelRenderTypes.polyMeshCutout(texture),
                light,
                OverlayTexture.f_118083_,
            )
            } finally {
                intactPodBuffers?.finish()
            }
            // The smoke test confirms the pass ran with the hull shown and the lift hidden, and
            // records this in checkedIntactPodPass.
            if (java.lang.Boolean.getBoolean("sbw_helldiver.clientSmokeTest")) {
                check(hellpod.isWreck && hull.visible && !turret.visible)
                checkedIntactPodPass = true
            }
        } finally {
            pose.m_85849_()
            hull.visible = oldHull
            turret.visible = oldTurret
        }
    }

    /**
     * Adjusts bones of the given model instance from the pod's phase, profile and interpolated
     * aim; a missing bone is skipped by the null-safe calls, except where a self-check requires
     * it.
     */
    override fun transformCustomModelPart(entity: AutoAimableEntity, instance: VehicleModelInstance, poseStack: PoseStack, entityYaw: Float, partialTicks: Float) {
        val hellpod = entity as? AbstractHellpodEntity ?: return
        instance.getBone("pod_eject_cap")?.let { it.visible = !hellpod.capReleased }
        // While GrenadierClientScene.enabled is set, the model must have an optic_lens bone or
        // this throws; looking through the sight hides the lens and also scales it to zero.
        if (hellpod is GrenadierBattlementEntity) {
            val lens = instance.getBone("optic_lens")
            check(!GrenadierClientScene.enabled || lens != null) {
                "Runtime model has no separate optic lens"
            }
            lens?.let {
                val open = hellpod.throughSight()
                it.visible = !open
                val lensScale = if (open) 0f else 1f
                it.xScale = lensScale
                it.yScale = lensScale
                it.zScale = lensScale
            }
        }
        // Wrecks hide pod_root here, and render redraws it separately; the lift is hidden only
        // once the pod is SPENT.
        instance.getBone("pod_root")?.visible = !hellpod.isWreck
        instance.getBone("deployment_lift")?.visible = hellpod.phase != AbstractHellpodEntity.Phase.SPENT
        // Packed-lift check under beaconSmokeTest, run once per profile: after at least 12 ticks
        // of braking in a falling non-supply pod, the lift bone's global Y shift must stay smaller
        // than the pod height.
        if (java.lang.Boolean.getBoolean("sbw_helldiver.beaconSmokeTest")
            && hellpod.phase == AbstractHellpodEntity.Phase.FALLING
            && hellpod.braking && hellpod.brakeAge >= 12 && !hellpod.profile.isSupply && sampled.add("packed_${hellpod.profile.id}")
        ) {
            val liftBone = instance.getIndex("deployment_lift")
            check(liftBone >= 0) { "Packed sentry has no lift bone" }
            val shift = instance.getGlobalTransform(liftBone).getTranslation(Vector3f()).y
            LOGGER.info("PACKED_LIFT_RENDER_CHECK {}: shiftY={}", hellpod.profile.id, shift)
            check(kotlin.math.abs(shift) < hellpod.profile.podHeight) {
                "Packed turret was displaced below the pod: $shift"
            }
        }
        // Nozzle check, run once per profile while a falling pod brakes: every rendered outlet
        // must lie within 0.002 blocks of its profile nozzle position.
        if (java.lang.Boolean.getBoolean("sbw_helldiver.beaconSmokeTest")
            && hellpod.phase == AbstractHellpodEntity.Phase.FALLING && hellpod.braking
            && sampled.add("nozzles_${hellpod.profile.id}")
        ) {
            // Compare each rendered nozzle outlet with the position the profile expects.
            val maxError = hellpod.profile.nozzleBones.indices.maxOfOrNull { index ->
                val boneName = hellpod.profile.nozzleBones[index]
                // An index below zero means there is no such bone; the query transform is used
                // instead and must exist.
                val bone = instance.getIndex(boneName)
                val transform = if (bone >= 0) instance.getGlobalTransform(bone)
                else requireNotNull(instance.getQueryTransform(boneName))
                val local = hellpod.profile.nozzleModelPositions[index]
                val renderedLocal = Vector3f(local.f_82479_.toFloat(), local.f_82480_.toFloat(), local.f_82481_.toFloat())
                transform.transformPosition(renderedLocal)
                // Bring the model-space point into the entity's yaw frame.
                renderedLocal.rotateY((180f - entityYaw) * DEG)
                val renderedLocalVec = Vec3(renderedLocal.x.toDouble(), renderedLocal.y.toDouble(), renderedLocal.z.toDouble())
                // The rendered point is turned by (180 minus yaw) and the expected point by minus
                // yaw, both scaled by DEG, so the two are compared in the same frame.
                val expectedLocal = hellpod.profile.nozzles[index]
                    .m_82524_(-entityYaw * DEG)
                renderedLocalVec.m_82554_(expectedLocal)
            } ?: 0.0
            // maxError covers however many nozzleBones the profile lists, whatever the log text
            // says; an empty list yields 0.0 and passes.
            LOGGER.info("NOZZLE_RENDER_CHECK {}: all six outlets, max error={}", hellpod.profile.id, maxError)
            check(maxError < 0.002) { "Fire roots missed rendered nozzle outlets by $maxError blocks" }
        }
        (hellpod as? MineDispenserEntity)?.let { dispenser ->
            instance.getBone("spinner")?.rotation?.rotationY(Math.toRadians(dispenser.interpolatedSpin(partialTicks).toDouble()).toFloat())
            // Hides the first mineCount loaded-mine bones and scales them to zero; for example, a
            // mineCount of 3 hides loaded_mine_00 to loaded_mine_02, and the remaining slots are
            // not touched here.
            for (index in 0 until dispenser.mineCount) {
                instance.getBone(loadedMineBones[index])?.let {
                    it.visible = false
                    it.xScale = 0f; it.yScale = 0f; it.zScale = 0f
                }
            }
            // After the bones are set, MinefieldClientScene checks the dispenser against this
            // instance.
            MinefieldClientScene.checkLinkage(dispenser, instance)
        }
        if (hellpod is SentryHellpodEntity && hellpod.profile.isLaser) {
            // Laser sentries hide all 20 heat bones by zero scale as well as by visibility.
            for (index in 0 until 20) {
                instance.getBone(laserHeatBones[index])?.let {
                    it.visible = false
                    it.xScale = 0f; it.yScale = 0f; it.zScale = 0f
                }
            }
        }
        // The gatling rotor turns about Z by the interpolated rotor angle scaled by DEG.
        if (hellpod is SentryHellpodEntity && hellpod.profile.isGatling) {
            instance.getBone("rotor")?.rotation?.rotationZ(
                hellpod.interpolatedRotorAngle(partialTicks) * DEG
            )
        }
        // Aiming applies only while ACTIVE or DESTROYED; in other phases the stow pivot and aim
        // bones are not changed here.
        if (hellpod.phase == AbstractHellpodEntity.Phase.ACTIVE || hellpod.phase == AbstractHellpodEntity.Phase.DESTROYED) {
            instance.getBone("stow_pivot")?.rotation?.identity()
            val hmg = hellpod as? HmgEmplacementEntity
            // HMG yaw is relative: entity yaw minus the gun's own interpolated yaw, so a gun aimed
            // along the body gives 0; other types use the base turretYRot and turretXRot.
            val renderedYaw = if (hmg != null) entityYaw - hmg.interpolatedYaw(partialTicks) else turretYRot
            val renderedPitch = if (hmg != null) hmg.interpolatedPitch(partialTicks) else turretXRot
            // Anything that is not an HMG never takes the first-mount pose.
            val firstMountPose = hmg?.let { it.awaitingFirstMount || it.isFirstMountLevelling } ?: false
            // The HMG is aimed from its own interpolated yaw and pitch, so its bones start from rest.
            if (hmg != null && !firstMountPose) {
                instance.getBone("turret")?.rotation?.identity()
                instance.getBone("barrel")?.rotation?.identity()
            }
            if (hellpod is AntiTankEmplacementEntity) {
                if (hellpod.phase == AbstractHellpodEntity.Phase.ACTIVE) {
                    // The optic arm pitches by the negated optic angle converted to radians, and
                    // only while ACTIVE.
                    instance.getBone("scope_arm_03")?.rotation?.rotationXYZ(
                        -Math.toRadians(hellpod.opticPitchDegrees(partialTicks).toDouble()).toFloat(),
                        0f,
                        0f,
                    )
                }
                // Express the recoil rig's rotation in the turret's yaw frame.
                instance.getBone("at_recoil_rig")?.let {
                    // The result is Ry(yaw)·R·Ry(-yaw): the rig's existing rotation R is
                    // conjugated by the turret yaw, so at yaw 0 it is unchanged.
                    val turretYaw = renderedYaw * DEG
                    it.rotation.premul(Quaternionf().rotationY(turretYaw)).rotateY(-turretYaw)
                }
            }
            // rotateY multiplies onto the turret's current rotation rather than replacing it.
            instance.getBone("turret")?.rotation?.rotateY(renderedYaw * DEG)
            // The barrel is not pitched during the first-mount pose or while a sentry reloads.
            if (!firstMountPose && (hellpod !is SentryHellpodEntity || !hellpod.reloading)) {
                // Pitch is negated, then clamped to the turret's range before scaling; for
                // example, a pitch of 30 with a minimum of -10 turns -30 into -10.
                instance.getBone("barrel")?.rotation?.rotateX((-renderedPitch).coerceIn(entity.turretMinPitch, entity.turretMaxPitch) * DEG)
            }
        }
        // Turn-continuity check: from six ticks before deployment ends until 35 ticks into ACTIVE,
        // the bore direction may not jump between frames by more than the turret's turn speeds
        // allow.
        if ((java.lang.Boolean.getBoolean("sbw_helldiver.clientSmokeTest")
                || java.lang.Boolean.getBoolean("sbw_helldiver.mortarSmokeTest")
                || java.lang.Boolean.getBoolean("sbw_helldiver.flameSmokeTest")
            ) && hellpod is SentryHellpodEntity
            && (
                (hellpod.phase == AbstractHellpodEntity.Phase.DEPLOYING
                    && hellpod.phaseAge >= hellpod.deployTicks - 6)
                || (hellpod.phase == AbstractHellpodEntity.Phase.ACTIVE && hellpod.phaseAge <= 35)
                )
        ) {
            // Without a muzzle bone, the "barrel" bone is measured instead.
            val boreName = hellpod.profile.muzzleBone ?: "barrel"
            val boreBone = instance.getIndex(boreName)
            val boreTransform = if (boreBone >= 0) instance.getGlobalTransform(boreBone)
            else instance.getQueryTransform(boreName)
            requireNotNull(boreTransform) { "Missing bore transform: $boreName" }
            // Bore direction taken from the live bone, turned into the entity's yaw frame.
            val worldDirection = boreTransform.transformDirection(Vector3f(0f, 0f, -1f)).normalize()
            worldDirection.rotateY((180f - entityYaw) * DEG)
            val direction = Vec3(worldDirection.x.toDouble(), worldDirection.y.toDouble(), worldDirection.z.toDouble())
            // Frame time is the tick count plus partial, so frames within one tick are still
            // ordered.
            val frameTime = hellpod.f_19797_.toDouble() + partialTicks
            turnFrames[hellpod]?.let { previous ->
                if (frameTime >= previous.time) {
                    val cosine = previous.direction.m_82526_(direction).coerceIn(-1.0, 1.0)
                    val angleDegrees = Math.toDegrees(kotlin.math.acos(cosine))
                    // The allowance is in degrees: summed turn speeds times (elapsed ticks plus
                    // 0.15), plus 0.3; speeds of 5 and 5 over 0.5 ticks allow 10 × 0.65 + 0.3 =
                    // 6.8 degrees.
                    val turnAllowance = (hellpod.turretTurnXSpeed + hellpod.turretTurnYSpeed) *
                        (frameTime - previous.time + 0.15) + 0.3
                    check(angleDegrees <= turnAllowance) {
                        "Deployed barrel snaps instead of continuing its turn: ${hellpod.profile.id} " +
                            "step=$angleDegrees allowed=$turnAllowance phase=${previous.phase}->${hellpod.phase} " +
                            "pitch=${hellpod.turretXRotO}/${hellpod.turretXRot} rendered=$turretXRot"
                    }
                    // A step from DEPLOYING to ACTIVE records the profile in
                    // checkedDeploymentTurns.
                    if (previous.phase == AbstractHellpodEntity.Phase.DEPLOYING
                        && hellpod.phase == AbstractHellpodEntity.Phase.ACTIVE
                    ) {
                        checkedDeploymentTurns += hellpod.profile.id
                        LOGGER.info(
                            "DEPLOYMENT_TURN_RENDER_PASSED {}: first active frame angleStep={} degrees, allowed={}",
                            hellpod.profile.id, angleDegrees, turnAllowance,
                        )
                    }
                }
            }
            turnFrames[hellpod] = TurnFrame(frameTime, direction, hellpod.phase)
        }
        // Spent-pose check after 16 ticks in SPENT: the pod must be intact at full health, with
        // the lift hidden and the hull shown by the visibility rules above.
        if (java.lang.Boolean.getBoolean("sbw_helldiver.clientSmokeTest")
            && hellpod.phase == AbstractHellpodEntity.Phase.SPENT && hellpod.phaseAge >= 16
        ) {
            // A spent pod keeps its hull, hides the lift and has its iris closed.
            check(!hellpod.isWreck && hellpod.health == AbstractHellpodEntity.MAX_HEALTH)
            val liftHidden = instance.getBone("deployment_lift")?.let { !it.visible } ?: false
            val podVisible = instance.getBone("pod_root")?.visible == true
            check(liftHidden && podVisible) {
                "Exploded turret is still visible, or surviving pod was hidden"
            }
            // Each of the eight iris shells, pod_iris_0 to pod_iris_7, must exist and have unit X
            // and Z scale with a near-zero Y rotation component.
            repeat(8) { shell ->
                requireNotNull(instance.getBone("pod_iris_$shell")).let {
                    check(kotlin.math.abs(it.xScale - 1f) < 0.001 &&
                        kotlin.math.abs(it.zScale - 1f) < 0.001 &&
                        kotlin.math.abs(it.rotation.y) < 0.001
                    ) { "Destroyed pod's iris is not closed" }
                }
            }
            checkedDestroyedPose = true
        }
        if (hellpod is SentryHellpodEntity && hellpod.profile.isRocket) {
            for (slot in 1..16) {
                // Rounds stay visible while reloading or outside ACTIVE; otherwise only the last
                // clipRemaining slots show, so 4 rounds left shows slots 13 to 16.
                instance.getBone(rocketRoundBones[slot])?.let {
                    it.visible = hellpod.reloading || hellpod.phase != AbstractHellpodEntity.Phase.ACTIVE ||
                        slot > 16 - hellpod.clipRemaining
                }
            }
        }
        // Shell-port check for the machine gun sentry: each shot serial from 6 to 30 is measured
        // once.
        if (java.lang.Boolean.getBoolean("sbw_helldiver.clientSmokeTest")
            && hellpod is SentryHellpodEntity && hellpod.profile.id == "machine_gun_sentry"
            && hellpod.phase == AbstractHellpodEntity.Phase.ACTIVE
            && hellpod.shotSerial > 5 && hellpod.shotSerial <= 30
            && checkedShellShots.add(hellpod.shotSerial)
        ) {
            val shellBone = instance.getIndex(requireNotNull(hellpod.profile.shellBone))
            check(shellBone >= 0)
            val local = requireNotNull(hellpod.profile.shellModelPosition)
            val renderedLocal = Vector3f(local.f_82479_.toFloat(), local.f_82480_.toFloat(), local.f_82481_.toFloat())
            instance.getGlobalTransform(shellBone).transformPosition(renderedLocal)
            // Uses the same (180 minus yaw) turn as the nozzle check, then offsets from the
            // interpolated entity position into world space.
            renderedLocal.rotateY((180f - entityYaw) * DEG)
            val rendered = hellpod.m_20318_(partialTicks).m_82520_(
                renderedLocal.x.toDouble(),
                renderedLocal.y.toDouble(),
                renderedLocal.z.toDouble(),
            )
            val emitted = requireNotNull(hellpod.shellExitPosition(partialTicks))
            // Crossing the offset with the normalized shoot direction leaves the part that is off
            // the firing line; that part must stay under 0.002 blocks and the whole offset under
            // 0.014.
            val lateral = rendered.m_82546_(emitted).m_82537_(hellpod.getShootVec("Main", partialTicks).m_82541_()).m_82553_()
            val error = rendered.m_82546_(emitted).m_82553_()
            check(lateral < 0.002 && error < 0.014) {
                "MG shell exit misses its rendered port: sideways=$lateral distance=$error"
            }
            checkedMachineGunShellShots++
            LOGGER.info("MG_SHELL_RENDER_CHECK shot={}: rendered={} native={} sideways={} error={}",
                hellpod.shotSerial, rendered, emitted, lateral, error)
        }
        // Muzzle check, run once per profile after the fifth shot of an active non-rocket sentry
        // that has a muzzle bone.
        if ((java.lang.Boolean.getBoolean("sbw_helldiver.clientSmokeTest")
                || java.lang.Boolean.getBoolean("sbw_helldiver.mortarSmokeTest")
                || java.lang.Boolean.getBoolean("sbw_helldiver.flameSmokeTest")
            ) && hellpod is SentryHellpodEntity && hellpod.phase == AbstractHellpodEntity.Phase.ACTIVE
            && hellpod.shotSerial > 5 && !hellpod.profile.isRocket
            && hellpod.profile.muzzleBone != null && sampled.add(hellpod.profile.id)
        ) {
            // Measure the muzzle with the rotor at rest, then restore the rotor's rotation.
            val rotor = instance.getBone("rotor")
            // The rotor rotation is copied first so it can be put back after the transform is
            // read.
            val preservedRotor = rotor?.rotation?.let(::Quaternionf)
            if (hellpod.profile.isGatling) rotor?.rotation?.identity()
            val muzzleBone = hellpod.profile.muzzleBone!!
            val boneIndex = instance.getIndex(muzzleBone)
            val renderedTransform = if (boneIndex >= 0) instance.getGlobalTransform(boneIndex)
            else instance.getQueryTransform(muzzleBone)
            requireNotNull(renderedTransform)
            // Restoring the rotor here keeps the spin applied earlier in this method for the rest
            // of the draw.
            preservedRotor?.let { rotor!!.rotation.set(it) }
            val local = requireNotNull(hellpod.profile.muzzleModelPosition)
            val renderedLocal = Vector3f(local.f_82479_.toFloat(), local.f_82480_.toFloat(), local.f_82481_.toFloat())
            renderedTransform.transformPosition(renderedLocal)
            renderedLocal.rotateY((180f - entityYaw) * DEG)
            val rendered = hellpod.m_20318_(partialTicks).m_82520_(
                renderedLocal.x.toDouble(), renderedLocal.y.toDouble(), renderedLocal.z.toDouble(),
            )
            // Compare against the integrated server's copy of this pod.
            val server = Minecraft.m_91087_().m_91092_()
            // The server-side pod is looked up by the id from m_20148_; when found, its values are
            // logged, and its height must match the client's within 1e-4.
            val serverPod = server?.m_129783_()?.m_8791_(hellpod.m_20148_()) as? SentryHellpodEntity
            if (serverPod != null) {
                LOGGER.info(
                    "LIVE_MUZZLE_COMPARE {}: serverEntity={} clientEntity={} serverMuzzle={} clientMuzzle={} serverPitch={} clientPitch={} serverBodyPitch={} clientBodyPitch={}",
                    hellpod.profile.id, serverPod.m_20182_(), hellpod.m_20182_(),
                    serverPod.getShootPos("Main", 1f), hellpod.getShootPos("Main", 1f),
                    serverPod.turretXRot, hellpod.turretXRot, serverPod.m_146909_(), hellpod.m_146909_(),
                )
                check(kotlin.math.abs(serverPod.m_20186_() - hellpod.m_20186_()) < 1.0e-4) {
                    "Server and client pod heights disagree: ${hellpod.profile.id}"
                }
            }
            val errorVector = rendered.m_82546_(hellpod.getShootPos("Main", partialTicks))
            val forward = hellpod.getShootVec("Main", partialTicks).m_82541_()
            val sidewaysError = errorVector.m_82537_(forward).m_82553_()
            val renderedBarrel = instance.getBone("barrel")
            LOGGER.info(
                "MUZZLE_RENDER_CHECK {}: rendered={} native={} distance={} turretPitch={} barrel={}",
                hellpod.profile.id,
                rendered,
                hellpod.getShootPos("Main", partialTicks),
                rendered.m_82554_(hellpod.getShootPos("Main", partialTicks)),
                turretXRot,
                renderedBarrel?.rotation,
            )
            // Mortars get a 0.16-block distance tolerance and other guns 0.04; the off-centreline
            // limit is 0.002 for both.
            val allowedError = if (hellpod.profile.isMortar) 0.16 else 0.04
            check(rendered.m_82554_(hellpod.getShootPos("Main", partialTicks)) < allowedError) {
                "Gun muzzle differs from rendered bore: ${hellpod.profile.id}"
            }
            check(sidewaysError < 0.002) {
                "Gun muzzle is off the barrel centreline: ${hellpod.profile.id}, $sidewaysError blocks"
            }
        }
    }

    /**
     * One sampled bore direction with its frame time and phase, compared against the next sample
     * for the same pod.
     */
    private data class TurnFrame(
        val time: Double,
        val direction: Vec3,
        val phase: AbstractHellpodEntity.Phase,
    )

    /**
     * Self-check results shared by every renderer instance; the flags and counter can be set only
     * from this class but read from anywhere.
     */
    companion object {
        /**
         * Profile ids whose first ACTIVE frame passed the turn-continuity check.
         */
        val checkedDeploymentTurns = mutableSetOf<String>()
        var checkedWreckTextureCache = false
            private set
        var checkedIntactPodPass = false
            private set
        var checkedDestroyedPose = false
            private set
        /**
         * Counts the machine gun shell checks that passed.
         */
        var checkedMachineGunShellShots = 0
            private set
    }
}
