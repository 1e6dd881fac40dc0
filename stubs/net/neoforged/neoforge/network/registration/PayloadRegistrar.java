// Stand-in for NeoForge's PayloadRegistrar (NeoForge is not available here): records each payload type's
// codec, handler and direction, and (host plumbing) carries a payload across: encoded into a buffer,
// decoded on the other side and handed to its handler when that side next handles its network, in the
// order sent.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> REGISTERED = new HashMap<>();
    private static final Deque<Runnable> TO_SERVER = new ArrayDeque<>();
    private static final Deque<Runnable> TO_CLIENT = new ArrayDeque<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, new Registration<>(codec, handler, true));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, new Registration<>(codec, handler, false));
    }

    private PayloadRegistrar register(CustomPacketPayload.Type<?> type, Registration<?> registration) {
        if (REGISTERED.putIfAbsent(type.id(), registration) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        return this;
    }

    /** Sends the payload to the server (or a client) where receiver is the sending or receiving player. */
    public static void deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
        Registration<?> registration = REGISTERED.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the "
                    + (toServer ? "server" : "client"));
        }
        (toServer ? TO_SERVER : TO_CLIENT).add(registration.carry(payload, receiver));
    }

    /** (host) One side handles the payloads that have reached it; true when there were any. */
    public static boolean receive(boolean server) {
        Deque<Runnable> arrived = server ? TO_SERVER : TO_CLIENT;
        boolean any = !arrived.isEmpty();
        while (!arrived.isEmpty()) {
            arrived.poll().run();
        }
        return any;
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toServer) {
        @SuppressWarnings("unchecked")
        Runnable carry(CustomPacketPayload payload, Player player) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            T received = codec.decode(buf);
            return () -> handler.handle(received, () -> player);
        }
    }
}
