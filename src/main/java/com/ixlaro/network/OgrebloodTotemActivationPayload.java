package com.ixlaro.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: an Ogreblood Totem was used up to save the entity with {@code entityId}; the
 * client shows the totem burst around it and plays the totem sound.
 */
public record OgrebloodTotemActivationPayload(int entityId) implements CustomPacketPayload {

    public static final Type<OgrebloodTotemActivationPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("ixlaro", "ogreblood_totem_activation"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OgrebloodTotemActivationPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, OgrebloodTotemActivationPayload::entityId,
            OgrebloodTotemActivationPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OgrebloodTotemActivationPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The dist check keeps the client level from being touched outside the client.
            if (FMLEnvironment.dist != Dist.CLIENT) {
                return;
            }
            ClientLevel level = Minecraft.getInstance().level;
            Entity saved = level == null ? null : level.getEntity(payload.entityId());
            if (saved == null) {
                return;
            }
            // A burst of totem particles rising around the body, as a totem of undying gives.
            for (int i = 0; i < 30; i++) {
                double angle = Math.PI * i / 15.0D;
                level.addParticle(ParticleTypes.TOTEM_OF_UNDYING,
                        saved.getX(), saved.getY() + saved.getBbHeight() * 0.5D, saved.getZ(),
                        Math.cos(angle) * 0.3D, 0.4D, Math.sin(angle) * 0.3D);
            }
            level.playLocalSound(saved.getX(), saved.getY(), saved.getZ(), SoundEvents.TOTEM_USE,
                    SoundSource.PLAYERS, 1.0F, 1.0F, false);
        });
    }
}
