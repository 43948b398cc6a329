// Stand-in for Minecraft 1.20.1: sound categories.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS, AMBIENT }
