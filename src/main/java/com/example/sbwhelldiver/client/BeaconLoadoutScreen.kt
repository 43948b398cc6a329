/*
 * Shows the beacon loadout menu as a flat gray panel, with a darker box drawn under each slot of
 * the menu.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.menu.BeaconLoadoutMenu
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory

/** The loadout menu on screen: a plain panel with a box behind every slot. */
class BeaconLoadoutScreen(private val loadout: BeaconLoadoutMenu, inventory: Inventory, title: Component) :
    AbstractContainerScreen<BeaconLoadoutMenu>(loadout, inventory, title) {
    override fun m_88315_(g: GuiGraphics, mouseX: Int, mouseY: Int, partial: Float) {
        m_280273_(g)
        super.m_88315_(g, mouseX, mouseY, partial)
        m_280072_(g, mouseX, mouseY)
    }

    override fun m_7286_(g: GuiGraphics, partial: Float, mouseX: Int, mouseY: Int) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6.toInt())
        for (s in loadout.f_38839_) {
            // Slot positions are relative to the panel origin, so each box adds f_97735_ and
            // f_97736_.
            val x = f_97735_ + s.f_40220_
            val y = f_97736_ + s.f_40221_
            // The box spans one pixel beyond a 16-pixel slot on each side: a slot at x = 8 in a
            // panel at 100 gets a box from 107 to 125.
            g.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xFF8B8B8B.toInt())
        }
    }
}
