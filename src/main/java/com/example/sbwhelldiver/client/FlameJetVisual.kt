package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.SentryHellpodEntity
import net.minecraft.world.phys.AABB

object FlameJetVisual {
    /** The flame jet reaches 12 blocks from the muzzle while the sentry is active. */
    fun bounds(s: SentryHellpodEntity): AABB? = rayBounds(s, 1f, 12.0)
}
