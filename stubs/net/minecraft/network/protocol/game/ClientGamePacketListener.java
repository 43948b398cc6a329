// Stand-in for Minecraft 1.20.1: client-bound game packet listener marker.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
