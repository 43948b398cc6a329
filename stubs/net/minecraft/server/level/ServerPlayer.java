// Stand-in for Minecraft 1.20.1: a connected player; it joins its level when created.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level, "Player"); level.addFreshEntity(this); }
}
