// Stand-in for Minecraft 1.20.1 (no registry serves it): a named kind of chunk ticket.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    private final String name;
    private TicketType(String name) { this.name = name; }
    public static <T> TicketType<T> create(String name, Comparator<T> comparator) { return new TicketType<>(name); }
    @Override public String toString() { return name; }
}
