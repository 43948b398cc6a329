// Stand-in for Minecraft 1.20.1: a particle type's sprites (no atlas here).
package net.minecraft.client.particle;

public interface SpriteSet {}
