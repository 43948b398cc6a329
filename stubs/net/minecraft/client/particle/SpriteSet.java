// Stand-in for Minecraft 1.20.1 (no registry serves it): the sprites of a particle type (no atlas here).
package net.minecraft.client.particle;

public interface SpriteSet {}
