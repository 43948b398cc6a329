// Stand-in for Minecraft 1.20.1: records region tickets per chunk (a ticket is held once, as in vanilla).
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public final Map<ChunkPos, Set<List<Object>>> tickets = new HashMap<>();

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value, boolean forceTicks) {
        tickets.computeIfAbsent(pos, p -> new LinkedHashSet<>()).add(List.of(type, radius, value));
    }
    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value, boolean forceTicks) {
        Set<List<Object>> l = tickets.get(pos);
        if (l != null && l.remove(List.of(type, radius, value)) && l.isEmpty()) tickets.remove(pos);
    }
}
