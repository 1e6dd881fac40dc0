package com.ixlaro.network;

import com.ixlaro.entity.OgreGrunt;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: the ogre with {@code entityId} starts attack {@code attackId} on its attack
 * overlay (0 ends it), so the client plays the clip from now.
 */
public record OgreOverlayPayload(int entityId, int attackId) implements CustomPacketPayload {

    public static final Type<OgreOverlayPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ixlaro", "ogre_overlay"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OgreOverlayPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, OgreOverlayPayload::entityId,
            ByteBufCodecs.VAR_INT, OgreOverlayPayload::attackId,
            OgreOverlayPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OgreOverlayPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The dist check keeps the client level from being touched outside the client.
            if (FMLEnvironment.dist == Dist.CLIENT && Minecraft.getInstance().level != null
                    && Minecraft.getInstance().level.getEntity(payload.entityId()) instanceof OgreGrunt ogre) {
                ogre.showAttackOverlay(payload.attackId());
            }
        });
    }
}
