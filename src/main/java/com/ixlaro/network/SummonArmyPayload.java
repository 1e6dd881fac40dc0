/*
 * Sends an empty request from the client asking the server to summon the sender's ogre army. When
 * received, the handler queues work on the main thread and calls OgreCrownArmy.summon with the
 * sending player.
 */
package com.ixlaro.network;

import com.ixlaro.item.OgreCrownArmy;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Asks the server to summon the sending player's ogre army.
 */
public record SummonArmyPayload() implements CustomPacketPayload {

    /**
     * Channel id "ixlaro:summon_army", shared by both sides.
     */
    public static final Type<SummonArmyPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ixlaro", "summon_army"));

    /** No fields to encode. */
    public static final StreamCodec<RegistryFriendlyByteBuf, SummonArmyPayload> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> {}, buf -> new SummonArmyPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SummonArmyPayload msg, IPayloadContext context) {
        // Runs on the main thread rather than the network thread.
        context.enqueueWork(() -> {
            // On the server, context.player() is the sending ServerPlayer; on any other side the
            // check fails and nothing is summoned.
            if (context.player() instanceof ServerPlayer sender) {
                OgreCrownArmy.summon(sender);
            }
        });
    }
}
