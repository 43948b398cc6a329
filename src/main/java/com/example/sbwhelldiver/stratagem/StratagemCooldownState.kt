package com.example.sbwhelldiver.stratagem

import com.example.sbwhelldiver.config.HelldiversConfig
import com.example.sbwhelldiver.config.StratagemCooldownConfig
import net.minecraft.nbt.CompoundTag

/**
 * One player's cooldowns, whatever beacon is held, per StratagemCooldownConfig: a cooldown starts
 * when the stratagem arrives (used), and a call in flight blocks another while it can still arrive;
 * the equipped eagles share one turnaround, taken from the eagle just used, and each eagle has its
 * own uses; one rearm refills every equipped eagle and holds all eagles until it ends.
 */
class StratagemCooldownState {
    class Entry(val id: String) {
        /** Uses left; -1 for stratagems without uses (everything but the eagles). */
        var remaining = StratagemCooldownConfig.maxUses(id)
        var readyAt = 0L
        /** A thrown call blocks another until it arrives or this game time passes. */
        var inboundUntil = 0L
        val eagle get() = StratagemCooldownConfig.maxUses(id) > 0
    }

    private val entries = linkedMapOf<String, Entry>()
    private var equipped = listOf<String>()
    private val rearmEntry get() = entry(Stratagems.eagleRearm.id)
    private val eagles get() = equipped.map(::entry).filter { it.eagle }

    /** The held loadout: chooses the eagles a rearm refills; every entry keeps its state. */
    fun equip(ids: List<String>) {
        equipped = ids
    }

    fun entry(id: String): Entry = entries.getOrPut(id) { Entry(id) }

    fun rearming(now: Long): Boolean = now < rearmEntry.readyAt

    fun available(id: String, now: Long): Boolean {
        val e = entry(id)
        return now >= e.readyAt && now >= e.inboundUntil && !(e.eagle && (e.remaining == 0 || rearming(now)))
    }

    /** A beacon thrown: true, and inbound, if available; 200 ticks bound the beacon's fall out of the world. */
    fun call(id: String, now: Long): Boolean = available(id, now).also {
        if (it) entry(id).inboundUntil = now + HelldiversConfig.dropDelayTicks.get() + 200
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
        (eagles + e).forEach { it.readyAt = ready }
        if (eagles.all { it.remaining == 0 }) start(now, false)
    }

    /** Manual rearm; false while one runs or with no eagle equipped. */
    fun rearm(now: Long): Boolean {
        if (rearming(now) || eagles.isEmpty()) return false
        start(now, eagles.any { it.remaining > 0 })
        return true
    }

    private fun start(now: Long, hasOrdnance: Boolean) {
        val rearmEnd = now + StratagemCooldownConfig.rearmTicks(hasOrdnance)
        rearmEntry.readyAt = rearmEnd
        for (e in eagles) {
            e.remaining = StratagemCooldownConfig.maxUses(e.id)
            e.readyAt = maxOf(e.readyAt, rearmEnd)
        }
    }

    fun save(): CompoundTag = CompoundTag().also { tag ->
        tag.m_128359_("Equipped", equipped.joinToString(","))
        for (e in entries.values) tag.m_128365_(e.id, CompoundTag().also {
            it.m_128405_("Remaining", e.remaining)
            it.m_128356_("ReadyAt", e.readyAt)
            it.m_128356_("InboundUntil", e.inboundUntil)
        })
    }

    fun load(tag: CompoundTag) {
        equipped = tag.m_128461_("Equipped").split(',').filter { it.isNotEmpty() }
        entries.clear()
        for (id in tag.m_128431_()) if (id != "Equipped") entries[id] = Entry(id).also {
            val e = tag.m_128469_(id)
            it.remaining = e.m_128451_("Remaining")
            it.readyAt = e.m_128454_("ReadyAt")
            it.inboundUntil = e.m_128454_("InboundUntil")
        }
    }
}
