// Stand-in for Minecraft 1.20.1: the single-player server.
package net.minecraft.client.server;

import net.minecraft.server.level.*;

public class IntegratedServer {
    private final ServerLevel overworld;

    public IntegratedServer(ServerLevel overworld) { this.overworld = overworld; }

    public ServerLevel m_129783_() { return overworld; }
}
