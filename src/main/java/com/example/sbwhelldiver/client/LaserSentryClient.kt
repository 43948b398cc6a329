package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.AbstractHellpodEntity
import com.example.sbwhelldiver.entity.SentryHellpodEntity
import net.minecraft.world.phys.AABB

object LaserSentryClient {
    /** Box around the beam from the muzzle to its 64-block reach; null unless the sentry is active. */
    fun beamBounds(s: SentryHellpodEntity, partial: Float): AABB? = rayBounds(s, partial, 64.0)
}

/** Box around a ray of [range] blocks from the sentry's muzzle, padded by one block. */
internal fun rayBounds(s: SentryHellpodEntity, partial: Float, range: Double): AABB? {
    if (s.phase != AbstractHellpodEntity.Phase.ACTIVE) return null
    val from = s.getShootPos("Main", partial)
    val to = from.m_82549_(s.getShootVec("Main", partial).m_82541_().m_82490_(range))
    return AABB(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_).m_82400_(1.0)
}
