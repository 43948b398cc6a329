// Stand-in for Forge: fired on the mod bus once per registry, in vanilla order.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;

    public RegisterEvent(String vanillaName) { registry = IForgeRegistry.of(vanillaName); }

    public IForgeRegistry<?> getRegistry() { return registry; }
}
