// Stand-in for Minecraft 1.20.1 (no registry serves it): a screen showing a container menu in a centred panel.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T f_97732_;
    protected int f_97726_ = 176, f_97727_ = 166, f_97735_, f_97736_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) { super(title); f_97732_ = menu; }

    public T m_6262_() { return f_97732_; }

    protected void m_7856_() { f_97735_ = (f_96543_ - f_97726_) / 2; f_97736_ = (f_96544_ - f_97727_) / 2; }

    protected abstract void m_7286_(GuiGraphics gui, float partial, int mouseX, int mouseY);

    protected void m_280072_(GuiGraphics gui, int mouseX, int mouseY) {}

    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partial) { m_7286_(gui, partial, mouseX, mouseY); super.m_88315_(gui, mouseX, mouseY, partial); }
}
