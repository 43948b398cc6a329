// Stand-in for Minecraft 1.20.1 (no registry serves it): the spawn category an entity type is built with.
package net.minecraft.world.entity;

public enum MobCategory { MISC }
