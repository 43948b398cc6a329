// Stand-in for Minecraft 1.20.1: a labelled button; m_5691_ is a click.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.*;

/**
 * m_252987_ drops the height and m_257505_ the tooltip, both of which Minecraft's builder keeps.
 */
public class Button {
    public int f_93620_, f_93621_, f_93618_ = 150;
    public boolean f_93623_ = true;
    private Component message;
    private final OnPress onPress;

    Button(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(new Button(message, onPress)); }

    public void m_93666_(Component message) { this.message = message; }

    public void m_5691_() { if (f_93623_) onPress.m_93750_(this); }

    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partial) {
        gui.m_280653_(null, message, f_93620_ + f_93618_ / 2, f_93621_ + 6, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface OnPress { void m_93750_(Button button); }

    public record Builder(Button b) {
        public Builder m_252987_(int x, int y, int w, int h) { b.f_93620_ = x; b.f_93621_ = y; b.f_93618_ = w; return this; }
        public Builder m_257505_(Tooltip tooltip) { return this; }
        public Button m_253136_() { return b; }
    }
}
