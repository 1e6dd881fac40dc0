package com.ixlaro.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: the Bog Eye marked the entity with {@code entityId} for {@code ticks}; only this
 * client sees it glow through walls, so the glow is put on the client's copy alone.
 */
public record BogEyeTargetPayload(int entityId, int ticks) implements CustomPacketPayload {

    public static final Type<BogEyeTargetPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ixlaro", "bog_eye_target"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BogEyeTargetPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, BogEyeTargetPayload::entityId,
            ByteBufCodecs.VAR_INT, BogEyeTargetPayload::ticks,
            BogEyeTargetPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BogEyeTargetPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The dist check keeps the client level from being touched outside the client.
            if (FMLEnvironment.dist == Dist.CLIENT && Minecraft.getInstance().level != null
                    && Minecraft.getInstance().level.getEntity(payload.entityId()) instanceof LivingEntity target) {
                target.forceAddEffect(new MobEffectInstance(MobEffects.GLOWING, payload.ticks(), 0), null);
            }
        });
    }
}
