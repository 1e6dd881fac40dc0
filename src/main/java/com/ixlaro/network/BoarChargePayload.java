/*
 * Sends one boolean from client to server and, on the main game thread, hands it to the boar that
 * the sender is steering. A true value calls requestCharge and a false value calls releaseCharge,
 * so the client must send both edges of the key for a charge to end.
 */
package com.ixlaro.network;

import com.ixlaro.entity.MudsnoutBoar;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server hold state of the boar charge ability's key. {@code pressed} true requests a
 * charge from the controlled Mudsnout Boar; false releases it.
 */
public record BoarChargePayload(boolean pressed) implements CustomPacketPayload {

    public static final Type<BoarChargePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("ixlaro", "boar_charge"));

    /**
     * The wire form is a single boolean byte; composite decodes it and feeds it to the record
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BoarChargePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, BoarChargePayload::pressed,
            BoarChargePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BoarChargePayload payload, IPayloadContext context) {
        // enqueueWork moves the body from the network thread to the main thread, where entity
        // state can be changed.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer sp)) return;
            // getControlledVehicle only returns a vehicle this player is steering, so a passenger
            // who is not in control is ignored.
            if (!(sp.getControlledVehicle() instanceof MudsnoutBoar boar)) return;
            if (payload.pressed()) {
                boar.requestCharge();
            } else {
                boar.releaseCharge();
            }
        });
    }
}
