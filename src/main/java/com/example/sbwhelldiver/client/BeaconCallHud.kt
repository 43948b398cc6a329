package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.item.BeaconItem
import com.example.sbwhelldiver.network.BeaconNetwork
import com.example.sbwhelldiver.stratagem.Stratagems
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener
import net.minecraftforge.api.distmarker.Dist
import net.minecraftforge.client.event.InputEvent
import net.minecraftforge.client.event.RenderGuiEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod

/**
 * While the beacon is in the main hand: the arrow keys enter its code (sent to the server), and
 * the HUD lists the commands with their codes and cooldowns under the entered prefix.
 */
@Mod.EventBusSubscriber(modid = "sbw_helldiver", value = [Dist.CLIENT])
object BeaconCallHud : ResourceManagerReloadListener {
    // GLFW key codes of up, right, down and left, in Stratagems.UP..LEFT order.
    private val keys = intArrayOf(265, 262, 264, 263)
    private const val ARROWS = "↑→↓←"

    private fun held() = Minecraft.m_91087_().f_91074_?.m_21205_()?.takeIf { it.m_41720_() is BeaconItem }

    @SubscribeEvent
    fun key(event: InputEvent.Key) {
        val direction = keys.indexOf(event.key)
        if (event.action != 1 || direction < 0 || Minecraft.m_91087_().f_91080_ != null || held() == null) return
        BeaconNetwork.CHANNEL.sendToServer(BeaconNetwork.Input(direction))
    }

    @SubscribeEvent
    fun draw(event: RenderGuiEvent.Post) {
        val stack = held() ?: return
        val mc = Minecraft.m_91087_()
        val g = event.guiGraphics
        val now = mc.f_91073_?.m_46467_() ?: 0L
        val entered = BeaconItem.entered(stack)
        val armed = BeaconItem.armed(stack)
        val commands = Stratagems.commands(BeaconItem.loadout(stack)).filterNotNull()
        val matching = Stratagems.matching(commands, entered)
        g.m_280488_(mc.f_91062_, "> " + entered.map { ARROWS[it] }.joinToString(""), 8, 40, 0xFFFFFF)
        var y = 52
        val state = StratagemCooldownClient.state
        for (d in commands) {
            val entry = state.entry(d.id)
            val ready = state.available(d.id, now)
            val wait = if (ready) "" else " ${(maxOf(entry.readyAt, now) - now + 19) / 20}s"
            val uses = if (entry.remaining >= 0) " x${entry.remaining}" else ""
            val colour = when {
                d.id == armed -> 0xFFD040
                ready && d in matching -> 0xFFFFFF
                else -> 0x808080
            }
            g.m_280430_(mc.f_91062_, Component.m_237115_("item.sbw_helldiver.${d.id}"), 8, y, colour)
            g.m_280488_(mc.f_91062_, d.code.map { ARROWS[it] }.joinToString("") + wait + uses, 120, y, colour)
            y += 10
        }
    }

    // The HUD holds no resources; it is registered so the client loads it with the others.
    override fun m_6213_(r: ResourceManager) {}
}
