package com.ixlaro.network;

import com.ixlaro.client.AngerHudState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: the ogre faction's anger changed; the anger HUD shows {@code angerLevel} of
 * {@code maxAngerLevel} for a while, then fades out.
 */
public record AngerHudPayload(int angerLevel, int maxAngerLevel) implements CustomPacketPayload {

    public static final Type<AngerHudPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ixlaro", "anger_hud"));

    public static final StreamCodec<RegistryFriendlyByteBuf, AngerHudPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AngerHudPayload::angerLevel,
            ByteBufCodecs.VAR_INT, AngerHudPayload::maxAngerLevel,
            AngerHudPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(AngerHudPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The dist check keeps AngerHudState from being touched outside the client.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                AngerHudState.show(payload.angerLevel(), payload.maxAngerLevel());
            }
        });
    }
}
