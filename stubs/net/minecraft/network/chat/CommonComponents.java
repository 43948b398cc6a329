// Stand-in for Minecraft 1.20.1: shared GUI texts.
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component f_130656_ = Component.translatable("gui.cancel");
}
