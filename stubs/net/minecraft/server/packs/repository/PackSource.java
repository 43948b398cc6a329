// Stand-in for Minecraft 1.20.1: where a pack came from.
package net.minecraft.server.packs.repository;

public final class PackSource {
    public static final PackSource f_10528_ = new PackSource();

    private PackSource() {}
}
