package com.ixlaro.network;

import com.ixlaro.client.ScreenShakeState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: a heavy impact at (x, y, z) shakes the camera of players near it, the boar's
 * wall impact for one. {@code intensity} is the shake at the impact itself; the client scales it
 * down with its distance.
 */
public record ScreenShakePayload(double x, double y, double z, float intensity) implements CustomPacketPayload {

    public static final Type<ScreenShakePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ixlaro", "screen_shake"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ScreenShakePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, ScreenShakePayload::x,
            ByteBufCodecs.DOUBLE, ScreenShakePayload::y,
            ByteBufCodecs.DOUBLE, ScreenShakePayload::z,
            ByteBufCodecs.FLOAT, ScreenShakePayload::intensity,
            ScreenShakePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ScreenShakePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The dist check keeps ScreenShakeState from being touched outside the client.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ScreenShakeState.start(payload.x(), payload.y(), payload.z(), payload.intensity());
            }
        });
    }
}
