// Stand-in for Minecraft 1.20.1 (no registry serves it): sound categories.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS, AMBIENT }
