// Stand-in for Minecraft 1.20.1: a container menu screen in a centred panel.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

/**
 * Keeps no menu and draws only background and buttons, without Minecraft's slots, labels and
 * tooltips.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176, f_97727_ = 166, f_97735_, f_97736_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) { super(title); }

    protected void m_7856_() { f_97735_ = (f_96543_ - f_97726_) / 2; f_97736_ = (f_96544_ - f_97727_) / 2; }

    protected abstract void m_7286_(GuiGraphics gui, float partial, int mouseX, int mouseY);

    protected void m_280072_(GuiGraphics gui, int mouseX, int mouseY) {}

    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partial) { m_7286_(gui, partial, mouseX, mouseY); super.m_88315_(gui, mouseX, mouseY, partial); }
}
