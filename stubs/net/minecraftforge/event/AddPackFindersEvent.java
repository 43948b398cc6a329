// Stand-in for Forge 1.20.1: lets mods add pack sources to a repository.
package net.minecraftforge.event;

import java.util.*;
import net.minecraft.server.packs.*;
import net.minecraft.server.packs.repository.*;
import net.minecraftforge.eventbus.api.*;

/**
 * Collects the repository sources that handlers add, appending them straight to the list given at
 * construction.
 */
public class AddPackFindersEvent extends Event {
    private final PackType type;
    private final List<RepositorySource> sources;

    public AddPackFindersEvent(PackType type, List<RepositorySource> sources) { this.type = type; this.sources = sources; }

    public PackType getPackType() { return type; }

    public void addRepositorySource(RepositorySource source) { sources.add(source); }
}
