// Stand-in for Forge 1.20.1: collects the client resource reload listeners.
package net.minecraftforge.client.event;

import java.util.*;
import net.minecraft.server.packs.resources.*;
import net.minecraftforge.eventbus.api.*;

public class RegisterClientReloadListenersEvent extends Event {
    public final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(PreparableReloadListener listener) { listeners.add(listener); }
}
