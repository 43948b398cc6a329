// Stand-in for Minecraft 1.20.1 (no registry serves it): a damage cause.
package net.minecraft.world.damagesource;

public class DamageSource {}
