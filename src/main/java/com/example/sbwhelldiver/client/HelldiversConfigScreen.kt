/*
 * Lets the player toggle the low-quality models setting and apply it. The toggle changes only a
 * local copy; saving writes it to ClientModelConfig and starts a resource reload. While the reload
 * runs, all buttons are disabled and closing is ignored. The reload's result is handled back on
 * the client thread, which either returns to the parent screen or reverts the setting and shows a
 * failure message.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.LOGGER
import com.example.sbwhelldiver.config.ClientModelConfig
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.components.Tooltip
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.CommonComponents
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent

/** 按下保存后写入配置并重新加载资源包；失败时恢复原设置。 */
class HelldiversConfigScreen(private val parent: Screen) :
    Screen(Component.m_237115_("config.sbw_helldiver.title")) {
    /**
     * Local copy of the setting, changed only by the toggle button until apply runs.
     */
    private var lowQuality = ClientModelConfig.lowQualityModels.get()
    /**
     * True from the start of a reload until its completion runs on the client thread; it blocks
     * repeat applies and closing.
     */
    private var applying = false
    /**
     * Set after a failed reload so that render shows the failure text in red.
     */
    private var failed = false

    override fun m_7856_() {
        val left = f_96543_ / 2 - 150
        m_142416_(Button.m_253074_(qualityLabel()) {
            lowQuality = !lowQuality
            it.m_93666_(qualityLabel())
        }
            .m_252987_(left, f_96544_ / 2 - 25, 300, 20)
            .m_257505_(Tooltip.m_257550_(Component.m_237115_("config.sbw_helldiver.low_quality_models.tooltip")))
            .m_253136_())

        m_142416_(Button.m_253074_(Component.m_237115_("config.sbw_helldiver.save")) { apply() }
            .m_252987_(left, f_96544_ / 2 + 45, 145, 20)
            .m_253136_())
        m_142416_(Button.m_253074_(CommonComponents.f_130656_) { m_7379_() }
            .m_252987_(left + 155, f_96544_ / 2 + 45, 145, 20)
            .m_253136_())
    }

    private fun qualityLabel(): MutableComponent =
        Component.m_237110_("config.sbw_helldiver.low_quality_models.value",
            Component.m_237115_(if (lowQuality) "options.on" else "options.off"))

    private fun apply() {
        if (applying) return
        val previous = ClientModelConfig.lowQualityModels.get()
        // An unchanged setting skips the reload and just closes the screen.
        if (previous == lowQuality) {
            m_7379_()
            return
        }

        applying = true
        failed = false
        // Disabling the buttons keeps further clicks out while the reload runs.
        children().filterIsInstance<Button>().forEach { it.f_93623_ = false }
        ClientModelConfig.lowQualityModels.set(lowQuality)
        ClientModelConfig.SPEC.save()
        val client = requireNotNull(f_96541_)
        client.m_91391_().whenComplete { _, error ->
            client.execute {
                applying = false
                if (error == null) {
                    client.m_91152_(parent)
                } else {
                    LOGGER.error("Could not apply model quality setting", error)
                    // Reverts and saves the previous value so the stored config is back to what it
                    // was before apply.
                    ClientModelConfig.lowQualityModels.set(previous)
                    ClientModelConfig.SPEC.save()
                    lowQuality = previous
                    failed = true
                    // Called after lowQuality is reset so the refreshed widgets reflect the
                    // restored value.
                    m_232761_()
                }
            }
        }
    }

    override fun m_7379_() {
        // Closing is ignored while a reload is pending.
        if (!applying) f_96541_?.m_91152_(parent)
    }

    override fun m_88315_(gui: GuiGraphics, mouseX: Int, mouseY: Int, partial: Float) {
        m_280273_(gui)
        super.m_88315_(gui, mouseX, mouseY, partial)
        gui.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 70, 0xFFFFFF)
        // The status line picks applying first, then failed, then the normal hint.
        val message = when {
            applying -> "config.sbw_helldiver.applying"
            failed -> "config.sbw_helldiver.failed"
            else -> "config.sbw_helldiver.low_quality_models.hint"
        }
        gui.m_280653_(f_96547_, Component.m_237115_(message), f_96543_ / 2, f_96544_ / 2 + 8, if (failed) 0xFF7777 else 0xAAAAAA)
    }
}
