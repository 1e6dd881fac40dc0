package com.ixlaro.network;

import com.ixlaro.entity.OgreGrunt;
import com.ixlaro.tribute.QuestManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server: a quest dialogue choice was clicked. The server resolves the action
 * (see {@link com.ixlaro.tribute.QuestManager#act}) and re-opens the dialogue when it succeeds.
 */
public record QuestActionPayload(int giverId, int action, int quest) implements CustomPacketPayload {

    public static final Type<QuestActionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("ixlaro", "quest_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, QuestActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, QuestActionPayload::giverId,
            ByteBufCodecs.VAR_INT, QuestActionPayload::action,
            ByteBufCodecs.VAR_INT, QuestActionPayload::quest,
            QuestActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * giverId, action and quest are forwarded as received, after the giver checks below.
     */
    public static void handle(QuestActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer sp)) return;

            // END_TALK ends the errand talk with the giver.
            if (sp.level().getEntity(payload.giverId()) instanceof OgreGrunt dismissed
                    && payload.action() == QuestManager.END_TALK) {
                dismissed.endErrandTalk(sp);
                return;
            }

            // END_TALK is handled before canGiveErrandsTo, so a player can always end the talk
            // even after the giver stops offering errands. Every other action needs the second
            // lookup to pass.
            if (!(sp.level().getEntity(payload.giverId()) instanceof OgreGrunt giver)) return;
            if (!giver.canGiveErrandsTo(sp)) return; // re-validate that the giver still offers errands to this player
            // act returns false when the action fails. Nothing is sent back then, and the client
            // keeps its current screen.
            if (QuestManager.act(sp, giver, payload.action(), payload.quest())) {
                QuestManager.open(sp, giver); // re-send the refreshed dialogue
            }
        });
    }
}
