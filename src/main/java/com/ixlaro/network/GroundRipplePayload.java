package com.ixlaro.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: a heavy blow hit the ground at (x, y, z); the client draws a ring of dust
 * {@code radius} blocks wide around it, rolling outward.
 */
public record GroundRipplePayload(double x, double y, double z, float radius) implements CustomPacketPayload {

    public static final Type<GroundRipplePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ixlaro", "ground_ripple"));

    public static final StreamCodec<RegistryFriendlyByteBuf, GroundRipplePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, GroundRipplePayload::x,
            ByteBufCodecs.DOUBLE, GroundRipplePayload::y,
            ByteBufCodecs.DOUBLE, GroundRipplePayload::z,
            ByteBufCodecs.FLOAT, GroundRipplePayload::radius,
            GroundRipplePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(GroundRipplePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The dist check keeps the client level from being touched outside the client.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientLevel level = Minecraft.getInstance().level;
                if (level == null) {
                    return;
                }
                // About one puff per block of circumference, each drifting outward from the centre.
                int puffs = Math.max(8, (int) (payload.radius() * 2.0F * Math.PI));
                for (int i = 0; i < puffs; i++) {
                    double angle = 2.0D * Math.PI * i / puffs;
                    double dx = Math.cos(angle);
                    double dz = Math.sin(angle);
                    level.addParticle(ParticleTypes.POOF,
                            payload.x() + dx * payload.radius(), payload.y() + 0.1D, payload.z() + dz * payload.radius(),
                            dx * 0.1D, 0.02D, dz * 0.1D);
                }
            }
        });
    }
}
