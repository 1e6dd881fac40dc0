package com.ixlaro.network;

import com.ixlaro.entity.MudsnoutBoar;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server: the rider of a Mudsnout Boar pressed the headbutt key. The server checks that the
 * player is actually controlling a Mudsnout Boar before firing.
 */
public record BoarHeadbuttPayload() implements CustomPacketPayload {

    public static final Type<BoarHeadbuttPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("ixlaro", "boar_headbutt"));

    /**
     * There are no fields, so the encoder writes nothing and the decoder builds a fresh instance.
     * The TYPE id alone carries the meaning.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BoarHeadbuttPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {},
            buf -> new BoarHeadbuttPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BoarHeadbuttPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer sp)) return;
            // Same rule as the charge key: only the sender's controlled vehicle is affected, never
            // any other boar.
            if (!(sp.getControlledVehicle() instanceof MudsnoutBoar boar)) return;
            boar.requestHeadbutt();
        });
    }
}
