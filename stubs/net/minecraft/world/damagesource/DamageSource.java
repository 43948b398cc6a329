// Stand-in for Minecraft 1.20.1: a damage cause.
package net.minecraft.world.damagesource;

public class DamageSource {}
