// Stand-in for Forge: client setup; queued work runs on the main thread after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable r) { work.add(r); }

    public static void fire(IEventBus modBus) {
        FMLClientSetupEvent e = new FMLClientSetupEvent();
        modBus.post(e);
        e.work.forEach(Runnable::run);
    }
}
