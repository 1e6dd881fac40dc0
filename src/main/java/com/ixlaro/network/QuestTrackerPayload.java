/*
 * Carries the tracked quest's ordinal, its progress and a king flag to the client. The data is
 * encoded as two varints and a boolean. The handler defers to the main thread and, only on a
 * physical client, hands the three values to QuestTrackerState.update. NONE uses ordinal -1 to
 * clear the entry.
 */
package com.ixlaro.network;

import com.ixlaro.client.QuestTrackerState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The quest the player is currently tracking, by ordinal, with its progress — {@link #NONE}
 * clears the entry. {@code king} marks a king's quest.
 */
public record QuestTrackerPayload(int quest, int progress, boolean king) implements CustomPacketPayload {

    /** No quest tracked. */
    public static final QuestTrackerPayload NONE = new QuestTrackerPayload(-1, 0, false);

    /**
     * Channel id "ixlaro:quest_tracker"; both sides must register the same id for the payload to
     * be matched.
     */
    public static final Type<QuestTrackerPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ixlaro", "quest_tracker"));

    /**
     * Fields are written and read in this exact order; a varint of -1, as in NONE, takes five
     * bytes, while small ordinals take one.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, QuestTrackerPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, QuestTrackerPayload::quest,
                    ByteBufCodecs.VAR_INT, QuestTrackerPayload::progress,
                    ByteBufCodecs.BOOL,    QuestTrackerPayload::king,
                    QuestTrackerPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(QuestTrackerPayload msg, IPayloadContext context) {
        // Handlers can run off the main thread, so the state update is queued onto it.
        context.enqueueWork(() -> {
            // On a dedicated server this check fails and the lambda does nothing, so the
            // client-only state class is never touched there.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                QuestTrackerState.update(msg.quest, msg.progress, msg.king);
            }
        });
    }
}
