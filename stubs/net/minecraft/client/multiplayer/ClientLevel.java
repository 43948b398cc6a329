// Stand-in for Minecraft 1.20.1: the client level, showing the server's entities.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) { super(true); this.server = server; }

    public Iterable<Entity> m_104735_() { return server.getAllEntities(); }
}
