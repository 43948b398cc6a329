// Stand-in for Forge: posted on the mod bus when a config file is loaded or reloaded.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;

public class ModConfigEvent extends Event {
    public final ModConfig config;

    ModConfigEvent(ModConfig config) { this.config = config; }

    public static class Loading extends ModConfigEvent { public Loading(ModConfig c) { super(c); } }
    public static class Reloading extends ModConfigEvent { public Reloading(ModConfig c) { super(c); } }
}
