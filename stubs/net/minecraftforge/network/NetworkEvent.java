// Stand-in for Forge 1.20.1: the context a channel message is handled in.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        boolean handled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        public ServerPlayer getSender() { return sender; }

        /** The host has one thread, so queued work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) { work.run(); return CompletableFuture.completedFuture(null); }

        public void setPacketHandled(boolean handled) { this.handled = handled; }

        public boolean handled() { return handled; }
    }
}
