// Stand-in for Forge 1.20.1: a loopback channel. This host is the server and its one
// client, so a message is encoded, decoded and handled in process, on the side it was sent to.
package net.minecraftforge.network.simple;

import java.util.*;
import java.util.function.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;

public class SimpleChannel {
    /** Stand-in only: the server player of the client this process plays; set by whoever connects it. */
    public static ServerPlayer client;

    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();
    private final Set<Integer> indices = new HashSet<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (!indices.add(index) || codecs.put(type, new Codec<>(encoder, decoder, handler)) != null) throw new IllegalStateException("Message registered twice: " + index + " " + type);
    }

    public <M> void sendToServer(M message) { if (client != null) deliver(message, client); }

    public <M> void send(PacketDistributor.PacketTarget target, M message) { if (target.target != null && target.target == client) deliver(message, null); }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encoder().accept(message, buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler().accept(codec.decoder().apply(buf), () -> context);
        if (!context.handled()) throw new IllegalStateException("Message not handled: " + message.getClass());
    }
}
