package com.example.sbwhelldiver.compat

import com.example.sbwhelldiver.LOGGER
import net.minecraftforge.fml.ModList

/** TaCZ compat hook: the mod's guns need no TaCZ hooks, so this only reports whether TaCZ is there. */
object TaczBootstrap {
    fun register() {
        LOGGER.info("TaCZ compat: {}", if (ModList.get().isLoaded("tacz")) "TaCZ present" else "TaCZ absent, skipped")
    }
}
