// Stand-in for Forge 1.20.1: posted around drawing the in-game HUD.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.*;
import net.minecraftforge.eventbus.api.*;

public class RenderGuiEvent extends Event {
    private final GuiGraphics gui;

    RenderGuiEvent(GuiGraphics gui) { this.gui = gui; }
    public GuiGraphics getGuiGraphics() { return gui; }

    public static class Post extends RenderGuiEvent { public Post(GuiGraphics gui) { super(gui); } }
}
