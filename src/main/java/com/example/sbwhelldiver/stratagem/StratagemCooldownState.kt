package com.example.sbwhelldiver.stratagem

import com.example.sbwhelldiver.config.StratagemCooldownConfig
import net.minecraft.nbt.CompoundTag

/**
 * One player's cooldowns, per StratagemCooldownConfig: a cooldown starts when the stratagem arrives
 * (used); eagles share one turnaround, taken from the eagle just used, and each eagle has its own
 * uses; one rearm refills every eagle and holds them all until it ends.
 */
class StratagemCooldownState {
    class Entry(val id: String) {
        /** Uses left; -1 for stratagems without uses (everything but the eagles). */
        var remaining = StratagemCooldownConfig.maxUses(id)
        var readyAt = 0L
        val eagle get() = StratagemCooldownConfig.maxUses(id) > 0
    }

    private val entries = linkedMapOf<String, Entry>()
    private var rearmEnd = 0L
    private val eagles get() = entries.values.filter { it.eagle }

    /** Keeps the state of ids that stay equipped. */
    fun equip(ids: List<String>) {
        val kept = ids.associateWith { entries[it] ?: Entry(it) }
        entries.clear()
        entries.putAll(kept)
    }

    fun entry(id: String): Entry = entries.getOrPut(id) { Entry(id) }

    fun rearming(now: Long): Boolean = now < rearmEnd

    fun available(id: String, now: Long): Boolean {
        val e = entry(id)
        return now >= e.readyAt && !(e.eagle && (e.remaining == 0 || rearming(now)))
    }

    /** Called on arrival. */
    fun used(id: String, now: Long) {
        val e = entry(id)
        if (!e.eagle) {
            e.readyAt = now + StratagemCooldownConfig.ticks(id)
            return
        }
        if (e.remaining > 0) e.remaining--
        val ready = now + StratagemCooldownConfig.ticks(id)
        eagles.forEach { it.readyAt = ready }
        if (eagles.all { it.remaining == 0 }) start(now, false)
    }

    /** Manual rearm; false while one runs or with no eagle equipped. */
    fun rearm(now: Long): Boolean {
        if (rearming(now) || eagles.isEmpty()) return false
        start(now, eagles.any { it.remaining > 0 })
        return true
    }

    private fun start(now: Long, hasOrdnance: Boolean) {
        rearmEnd = now + StratagemCooldownConfig.rearmTicks(hasOrdnance)
        for (e in eagles) {
            e.remaining = StratagemCooldownConfig.maxUses(e.id)
            e.readyAt = maxOf(e.readyAt, rearmEnd)
        }
    }

    fun save(): CompoundTag = CompoundTag().also { tag ->
        tag.m_128356_("RearmEnd", rearmEnd)
        for (e in entries.values) tag.m_128365_(e.id, CompoundTag().also {
            it.m_128405_("Remaining", e.remaining)
            it.m_128356_("ReadyAt", e.readyAt)
        })
    }

    fun load(tag: CompoundTag) {
        rearmEnd = tag.m_128454_("RearmEnd")
        entries.clear()
        for (id in tag.m_128431_()) if (id != "RearmEnd") entries[id] = Entry(id).also {
            val e = tag.m_128469_(id)
            it.remaining = e.m_128451_("Remaining")
            it.readyAt = e.m_128454_("ReadyAt")
        }
    }
}
