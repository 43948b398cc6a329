// Stand-in for Kotlin for Forge: the loading mod's context; the host creates it before constructing the mod.
package thedarkcolour.kotlinforforge;

import net.minecraftforge.eventbus.api.IEventBus;

public class KotlinModLoadingContext {
    private static KotlinModLoadingContext current;
    private final IEventBus bus;

    public KotlinModLoadingContext(IEventBus modBus) { bus = modBus; current = this; }

    public static KotlinModLoadingContext get() { return current; }

    public IEventBus getKEventBus() { return bus; }
}
