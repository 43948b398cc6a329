package com.example.sbwhelldiver.entity

import net.minecraft.world.phys.Vec3
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.tan

object EagleFlight {
    const val AIRSTRIKE_START = 82
    const val STRAFE_START = 48
    const val SPEED = 15.0                  // blocks per tick
    const val HEIGHT = 100.0                // level-bombing clearance above the target
    const val STRAFE_HEIGHT = 253.57095704441966
    const val ENTRY_PITCH = 25.0            // nose-down pitch at the start of a strafe
    const val PULL_UP_DEGREES_PER_TICK = 1.8
    const val MAX_CLIMB_DEGREES = 35.0

    const val BOMB_COUNT = 6
    const val BOMB_INTERVAL = 4             // ticks between bomb releases
    const val BOMB_FLIGHT = 20              // ticks from release to impact
    const val BOMB_GRAVITY = 0.16

    const val STRAFE_ROUNDS = 100

    private data class Approach(
        val points: List<Pair<Double, Double>>,
        val distances: DoubleArray
    )

    private val terminalAngles = ConcurrentHashMap<Pair<Double, EagleAttack>, Double>()
    private val approaches = ConcurrentHashMap<Pair<EagleAttack, Double>, Approach>()

    fun attackStart(attack: EagleAttack): Int = attack.callTicks
    fun attackStart(airstrike: Boolean): Int = attackStart(EagleAttack.legacy(airstrike))
    fun attackEnd(attack: EagleAttack): Int = attack.callTicks + attack.duration
    fun attackEnd(airstrike: Boolean): Int = attackEnd(EagleAttack.legacy(airstrike))

    // Last flight tick: the end of the attack plus the exit climb.
    fun end(attack: EagleAttack): Int = attackEnd(attack) + 58

    fun end(airstrike: Boolean): Int = end(EagleAttack.legacy(airstrike))

    private fun rad(d: Double) = Math.toRadians(d)

    // Horizontal flight heading. Airstrikes fly perpendicular to the throw direction.
    fun heading(throwPoint: Vec3, target: Vec3, yaw: Float, perpendicular: Boolean): Vec3 {
        val raw = target.m_82546_(throwPoint).m_82542_(1.0, 0.0, 1.0)
        val forward = if (raw.m_82556_() < 1.0E-8) {
            val yawRad = rad(yaw.toDouble())
            Vec3(-sin(yawRad), 0.0, cos(yawRad))
        } else {
            raw.m_82541_()
        }
        return if (perpendicular) Vec3(-forward.f_82481_, 0.0, forward.f_82479_) else forward
    }

    // Forward/vertical displacement along an arc with a constant pitch rate at SPEED.
    private fun arc(pitch: Double, rate: Double, t: Double): Pair<Double, Double> {
        // Zero rate is the straight-line limit of the formula below, which would otherwise divide
        // by zero. Pitch 0 for 2 ticks gives (30, 0).
        if (abs(rate) < 1.0E-12) {
            return SPEED * cos(pitch) * t to -SPEED * sin(pitch) * t
        }
        // Integrates SPEED * (cos, -sin) of a pitch that changes linearly, so positive pitch is
        // nose down and y falls.
        val phase = pitch + rate * t
        return (SPEED / rate) * (sin(phase) - sin(pitch)) to
                (SPEED / rate) * (cos(phase) - cos(pitch))
    }

    // Exit pitch, found by bisection, at which the straight line continuing the attack arc
    // meets the target height at x = attack.spread.
    fun exitPitch(height: Double, attack: EagleAttack = EagleAttack.STRAFE): Double = terminalAngles.computeIfAbsent(height to attack) {
        fun miss(end: Double): Double {
            val start = rad(ENTRY_PITCH)
            val rate = (end - start) / attack.duration
            val arced = arc(start, rate, attack.duration.toDouble())
            // The origin here is the near edge of the spread, where the 25 deg entry line reaches
            // target height. The last term is the horizontal run from the arc's end height down to
            // target height at the exit pitch.
            val terminalX = -height / tan(start) + arced.first + (height + arced.second) / tan(end)
            return terminalX - attack.spread
        }
        var lo = rad(2.0)
        var hi = rad(ENTRY_PITCH)
        // Forty halvings shrink the 23 deg bracket below 1e-10 degrees. If the miss keeps one sign
        // over the whole range, the result ends at 2 or 25 deg.
        repeat(40) {
            val mid = (lo + hi) / 2
            if (miss(mid) > 0.0) lo = mid else hi = mid
        }
        (lo + hi) / 2
    }

    // Pre-attack approach along a cached cubic Bezier curve, sampled by arc length at SPEED per tick.
    private fun approach(attack: EagleAttack, height: Double, attackX: Double, before: Double): Pair<Double, Double> {
        val strafe = !attack.levelBombing
        // This key is enough because local derives attackX only from attack and height.
        val curve = approaches.computeIfAbsent(attack to height) {
            // Keeps the start at least 400 blocks before the attack point.
            val startX = min(
                if (attack == EagleAttack.AIRSTRIKE) -800.0 else -1000.0,
                attackX - 400.0
            )
            // Any clearance above the attack's own height raises the start by the same amount.
            val startY = (if (attack == EagleAttack.AIRSTRIKE) 1200.0 else 800.0) +
                max(0.0, height - attack.height)
            val finalAngle = if (strafe) rad(ENTRY_PITCH) else 0.0
            val points = (0..400).map { i ->
                val u = i / 400.0
                val v = 1.0 - u
                val control1X = startX + 35.0
                val control1Y = startY - 250.0
                // With the second control point 120 blocks back along the final angle, the curve
                // arrives tangent to the attack line: 25 deg down for strafes, level for bombing.
                val control2X = attackX - 120.0 * cos(finalAngle)
                val control2Y = height + 120.0 * sin(finalAngle)
                val x = v * v * v * startX + 3 * v * v * u * control1X +
                    3 * v * u * u * control2X + u * u * u * attackX
                val y = v * v * v * startY + 3 * v * v * u * control1Y +
                    3 * v * u * u * control2Y + u * u * u * height
                x to y
            }
            val distances = DoubleArray(points.size)
            for (i in 1 until points.size) {
                distances[i] = distances[i - 1] + hypot(
                    points[i].first - points[i - 1].first,
                    points[i].second - points[i - 1].second
                )
            }
            Approach(points, distances)
        }
        // before is zero or negative, so 0 lands on the curve's end (attackX, height) and -10
        // lands 150 blocks back along it.
        val distance = curve.distances.last() + before * SPEED
        if (distance <= 0.0) {
            // Extend the first segment backwards beyond the curve's start.
            val first = curve.points[0]
            val second = curve.points[1]
            val firstLength = hypot(second.first - first.first, second.second - first.second)
            return (first.first + (second.first - first.first) * distance / firstLength) to
                (first.second + (second.second - first.second) * distance / firstLength)
        }
        // A miss returns minus the insertion point minus one. Coercing to at least 1 keeps
        // previous a valid sample.
        var index = curve.distances.binarySearch(distance)
        if (index < 0) index = -index - 1
        index = index.coerceIn(1, curve.points.lastIndex)
        val previous = index - 1
        val u = (distance - curve.distances[previous]) /
            (curve.distances[index] - curve.distances[previous])
        val start = curve.points[previous]
        val end = curve.points[index]
        return (start.first + (end.first - start.first) * u) to
            (start.second + (end.second - start.second) * u)
    }

    // Plane-local position: x along the heading relative to the target, y height above the target.
    private fun local(age: Double, attack: EagleAttack, height: Double): Pair<Double, Double> {
        val strafe = !attack.levelBombing
        val angle = rad(ENTRY_PITCH)
        val attackX = if (strafe) {
            // Enter along the 25 deg line that reaches target height at the near edge of the spread.
            -attack.spread / 2.0 - height / tan(angle)
        } else {
            -attack.spread / 2.0 - 300.0
        }

        // Before the attack starts, follow the approach curve; the time until the attack is negative here.
        if (age < attackStart(attack)) {
            return approach(attack, height, attackX, age - attackStart(attack))
        }

        // Clamped so later ages keep the full run and add only the exit climb.
        val runAge = (age - attackStart(attack)).coerceAtMost(attack.duration.toDouble())
        val exit = if (strafe) exitPitch(height, attack) else 0.0

        // Attack run: a constant-rate arc for strafes, level flight for bombing.
        val attackRun = if (strafe) {
            arc(angle, (exit - angle) / attack.duration, runAge)
        } else {
            SPEED * runAge to 0.0
        }

        // After the run, pull up at PULL_UP_DEGREES_PER_TICK until MAX_CLIMB_DEGREES, then climb straight.
        val exitAge = (age - attackEnd(attack)).coerceAtLeast(0.0)
        val pull = -rad(PULL_UP_DEGREES_PER_TICK)
        // A negative rate raises the nose. For level bombing (exit 0) the pull lasts 35 / 1.8,
        // about 19.4 ticks.
        val pullDuration = ((exit + rad(MAX_CLIMB_DEGREES)) / -pull).coerceAtLeast(0.0)
        val pullTime = min(exitAge, pullDuration)
        val pulled = arc(exit, pull, pullTime)
        val steadyTime = (exitAge - pullDuration).coerceAtLeast(0.0)
        val steady = arc(-rad(MAX_CLIMB_DEGREES), 0.0, steadyTime)
        return (attackX + attackRun.first + pulled.first + steady.first) to
            (height + attackRun.second + pulled.second + steady.second)
    }

    // Absolute position: the target plus the plane-local offset along the heading.
    fun position(target: Vec3, forward: Vec3, age: Double, attack: EagleAttack, clearance: Double = attack.height): Vec3 {
        val p = local(age, attack, clearance)
        return target.m_82549_(forward.m_82490_(p.first)).m_82520_(0.0, p.second, 0.0)
    }

    fun position(target: Vec3, forward: Vec3, age: Double, airstrike: Boolean, clearance: Double = if (airstrike) HEIGHT else STRAFE_HEIGHT): Vec3 =
        position(target, forward, age, EagleAttack.legacy(airstrike), clearance)

    fun pitch(age: Double, attack: EagleAttack, height: Double = attack.height): Float {
        if (age < attackStart(attack)) {
            val p1 = position(Vec3.f_82478_, Vec3(0.0, 0.0, 1.0), age, attack, height)
            val p2 = position(Vec3.f_82478_, Vec3(0.0, 0.0, 1.0), age + 0.01, attack, height)
            // Finite difference over 0.01 ticks along +z from the origin. Drop over advance gives
            // the same nose-down-positive sign as ENTRY_PITCH.
            return Math.toDegrees(atan2(p1.f_82480_ - p2.f_82480_, p2.f_82481_ - p1.f_82481_)).toFloat()
        }
        val strafeExit = if (attack.levelBombing) {
            0.0
        } else {
            Math.toDegrees(exitPitch(height, attack))
        }
        if (age <= attackEnd(attack)) {
            return if (attack.levelBombing) {
                0.0f
            } else {
                (ENTRY_PITCH + (strafeExit - ENTRY_PITCH) *
                    (age - attackStart(attack)) / attack.duration).toFloat()
            }
        }
        // Mirrors local: after the run the pitch falls 1.8 deg per tick and holds at -35.
        return (strafeExit - PULL_UP_DEGREES_PER_TICK * (age - attackEnd(attack)))
            .coerceAtLeast(-MAX_CLIMB_DEGREES).toFloat()
    }

    fun pitch(age: Double, airstrike: Boolean = true, height: Double = if (airstrike) HEIGHT else STRAFE_HEIGHT): Float =
        pitch(age, EagleAttack.legacy(airstrike), height)

    // Raises the flight height until the whole path stays 18 blocks above the sampled terrain,
    // in at most four passes.
    fun terrainClearance(target: Vec3, forward: Vec3, attack: EagleAttack, groundAt: (Vec3) -> Double): Double {
        var height = attack.height
        val right = Vec3(-forward.f_82481_, 0.0, forward.f_82479_)
        repeat(4) {
            var deficit = 0.0
            // Samples every 2 ticks, from 12 ticks before the attack to the end of the exit climb,
            // on the centre line and 9 blocks to either side.
            for (age in attackStart(attack) - 12..end(attack) step 2) {
                val p = position(target, forward, age.toDouble(), attack, height)
                for (offset in listOf(-9.0, 0.0, 9.0)) {
                    val sample = p.m_82549_(right.m_82490_(offset))
                    deficit = max(deficit, groundAt(sample) + 18.0 - p.f_82480_)
                }
            }
            if (deficit <= 0.01) return height
            // A new height also moves the strafe entry point and the approach curve, so the next
            // pass resamples the whole path.
            height += deficit + 2.0
        }
        // The fourth raise is returned without being checked again.
        return height
    }

    fun terrainClearance(target: Vec3, forward: Vec3, bombing: Boolean, groundAt: (Vec3) -> Double): Double =
        terrainClearance(target, forward, EagleAttack.legacy(bombing), groundAt)

    fun payloadCount(airstrike: Boolean): Int = if (airstrike) BOMB_COUNT else STRAFE_ROUNDS
    /**
     * Strafe rounds go out every 0.3 ticks, 100 rounds over 30 ticks. Bombs go out every 4 ticks.
     */
    fun releaseAge(index: Int, airstrike: Boolean): Double = attackStart(airstrike) +
        (if (airstrike) index * BOMB_INTERVAL.toDouble() else index * 30.0 / STRAFE_ROUNDS)

    // Bombs are spaced 12 blocks apart, centred on the target.
    fun bombOffset(index: Int): Double = -30.0 + index * 12.0

    // Ground offset where the given strafe round's line of fire reaches the target height.
    fun strafeOffset(index: Int, height: Double = STRAFE_HEIGHT): Double {
        val age = attackStart(false) + index * 30.0 / STRAFE_ROUNDS
        val p = local(age, EagleAttack.STRAFE, height)
        // During the run the pitch stays between the exit pitch (at least 2 deg) and 25 deg. The
        // tangent is therefore positive, and y / tan is the run down to target height.
        return p.first + p.second / tan(rad(pitch(age, false, height).toDouble()))
    }

    // Launch velocity that reaches `end` after BOMB_FLIGHT ticks under BOMB_GRAVITY per tick.
    fun bombVelocity(start: Vec3, end: Vec3): Vec3 {
        val time = BOMB_FLIGHT.toDouble()
        // Adds 0.16 * 19 / 2 = 1.52 upward, cancelling the 0.16 * (0 + 1 + ... + 19) = 30.4 blocks
        // lost over 20 steps when gravity is applied after each move.
        return end.m_82546_(start).m_82490_(1.0 / time).m_82520_(0.0, BOMB_GRAVITY * (time - 1.0) / 2.0, 0.0)
    }
}
