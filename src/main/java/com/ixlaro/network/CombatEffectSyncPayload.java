/*
 * Mirrors the Bogrot sync packet for a second kind of effect. Three ints (entity id, effect index,
 * duration) go from server to client, and the client passes them in that order to
 * CombatEffectClientSync.apply. The effect index is passed through as it arrives.
 */
package com.ixlaro.network;

import com.ixlaro.client.CombatEffectClientSync;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CombatEffectSyncPayload(int entityId, int effectIndex, int duration) implements CustomPacketPayload {

    public static final Type<CombatEffectSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("ixlaro", "combat_effect_sync"));

    /**
     * The accessor order in composite sets the wire order, and the constructor receives the values
     * in that same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CombatEffectSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CombatEffectSyncPayload::entityId,
            ByteBufCodecs.VAR_INT, CombatEffectSyncPayload::effectIndex,
            ByteBufCodecs.VAR_INT, CombatEffectSyncPayload::duration,
            CombatEffectSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CombatEffectSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // A dedicated server never enters this branch, so the client-only sync class is not
            // loaded there.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                CombatEffectClientSync.apply(
                        payload.entityId(), payload.effectIndex(), payload.duration());
            }
        });
    }
}
