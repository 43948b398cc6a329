// Stand-in for Minecraft 1.20.1 (no registry serves it): the client-side level, showing the integrated server's entities.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) { super(true); this.server = server; }

    public Iterable<Entity> m_104735_() { return server.getAllEntities(); }
}
