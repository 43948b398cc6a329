// Stand-in for Minecraft 1.20.1: records the text and fills drawn.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.*;

/**
 * Records draws as text; m_280653_ keeps x where Minecraft centres the text on it.
 */
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280488_(font, text.getString(), x, y, color); }
    public void m_280430_(Font font, Component text, int x, int y, int color) { m_280488_(font, text.getString(), x, y, color); }
    public void m_280488_(Font font, String text, int x, int y, int color) { drawn.add(text + "@" + x + "," + y + String.format("#%06x", color & 0xFFFFFF)); }
    public void m_280509_(int x0, int y0, int x1, int y1, int color) { drawn.add("fill " + x0 + "," + y0 + "," + x1 + "," + y1 + String.format("#%08x", color)); }
}
