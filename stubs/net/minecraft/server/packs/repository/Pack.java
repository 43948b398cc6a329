// Stand-in for Minecraft 1.20.1: a found pack; needs a readable pack.mcmeta.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.*;
import net.minecraft.server.packs.*;

public class Pack {
    public final String id;
    public final boolean hidden;
    public final Position position;
    private final ResourcesSupplier resources;

    private Pack(String id, boolean hidden, Position position, ResourcesSupplier resources) {
        this.id = id; this.hidden = hidden; this.position = position; this.resources = resources;
    }

    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources,
                                 PackType type, Position position, PackSource source) {
        try (PackResources r = resources.m_247679_(id)) {
            // Only checks that pack.mcmeta exists; Minecraft also parses it and needs its pack
            // section.
            return r.m_8017_("pack.mcmeta") == null ? null : new Pack(id, r.isHidden(), position, resources);
        }
    }

    public PackResources m_10445_() { return resources.m_247679_(id); }

    public enum Position { TOP, BOTTOM }

    public interface ResourcesSupplier { PackResources m_247679_(String id); }
}
