// Stand-in for Forge's event bus: the bus contract the mod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);
    void unregister(Object target);
    <T extends Event> void addListener(Consumer<T> listener);
    void post(Event event);
}
