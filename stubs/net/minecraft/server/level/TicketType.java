// Stand-in for Minecraft 1.20.1: a kind of chunk ticket.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    public static <T> TicketType<T> create(String name, Comparator<T> comparator) { return new TicketType<>(); }
}
