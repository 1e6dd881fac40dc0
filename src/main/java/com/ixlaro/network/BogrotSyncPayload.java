/*
 * Carries an entity id and two ints from server to client. The client forwards them unchanged to
 * BogrotClientSync.apply on its main thread. No checks are made on the values here.
 */
package com.ixlaro.network;

import com.ixlaro.client.BogrotClientSync;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BogrotSyncPayload(int entityId, int amplifier, int duration) implements CustomPacketPayload {

    public static final Type<BogrotSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ixlaro", "bogrot_sync"));

    /**
     * Each field is a VarInt, so values from 0 to 127 take one byte and negative values take five
     * bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BogrotSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, BogrotSyncPayload::entityId,
            ByteBufCodecs.VAR_INT, BogrotSyncPayload::amplifier,
            ByteBufCodecs.VAR_INT, BogrotSyncPayload::duration,
            BogrotSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BogrotSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The dist check means BogrotClientSync, a client class, is only reached when the code
            // runs on the physical client.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                BogrotClientSync.apply(payload.entityId(), payload.amplifier(), payload.duration());
            }
        });
    }
}
