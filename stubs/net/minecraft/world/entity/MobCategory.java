// Stand-in for Minecraft 1.20.1: the spawn category an entity type is built with.
package net.minecraft.world.entity;

public enum MobCategory { MISC }
