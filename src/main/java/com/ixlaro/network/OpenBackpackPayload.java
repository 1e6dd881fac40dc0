package com.ixlaro.network;

import com.ixlaro.entity.MudsnoutBoar;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server: the rider asks to open the pack of the boar they sit on (its saddle menu).
 */
public record OpenBackpackPayload() implements CustomPacketPayload {

    public static final Type<OpenBackpackPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ixlaro", "open_backpack"));

    /** No fields to encode. */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenBackpackPayload> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> {}, buf -> new OpenBackpackPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenBackpackPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only the sender's own mount; the boar itself checks that the rider is its owner.
            if (context.player() instanceof ServerPlayer sender && sender.getVehicle() instanceof MudsnoutBoar boar) {
                boar.openCustomInventoryScreen(sender);
            }
        });
    }
}
