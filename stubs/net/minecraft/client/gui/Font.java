// Stand-in for Minecraft 1.20.1: the text font (nothing is rasterised here).
package net.minecraft.client.gui;

public class Font {}
