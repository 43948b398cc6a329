// Stand-in for Minecraft 1.20.1: a GUI screen holding buttons.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.network.chat.*;

/**
 * Holds only buttons, and m_280273_ draws nothing, where Minecraft dims the world or tiles a
 * background behind the screen.
 */
public abstract class Screen {
    protected final Component f_96539_;
    public int f_96543_, f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    private final List<Button> children = new ArrayList<>();

    protected Screen(Component title) { f_96539_ = title; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
        m_232761_();
    }

    protected void m_7856_() {}

    protected void m_232761_() { children.clear(); m_7856_(); }

    protected <T extends Button> T m_142416_(T widget) { children.add(widget); return widget; }

    public List<Button> children() { return children; }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public void m_280273_(GuiGraphics gui) {}

    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partial) { children.forEach(b -> b.m_88315_(gui, mouseX, mouseY, partial)); }
}
