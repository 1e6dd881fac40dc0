package com.ixlaro.network;

import com.ixlaro.entity.OgreLord;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server: a king dialogue button was clicked. Carries the king entity id and the button
 * action; the king handles the action for the sending player.
 */
public record KingDialogueActionPayload(int kingId, int action) implements CustomPacketPayload {

    // The action id chosen in the talk screen; the wire protocol carries the int.
    public static final int TRADE = 0;
    public static final int CHALLENGE = 1;
    public static final int OFFER_COINS = 2;
    public static final int ERRANDS = 3;
    public static final int DUEL = 4;

    /**
     * Client -> server, so kingId and action are whatever the client sent.
     */
    public static final Type<KingDialogueActionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("ixlaro", "king_dialogue_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, KingDialogueActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, KingDialogueActionPayload::kingId,
            ByteBufCodecs.VAR_INT, KingDialogueActionPayload::action,
            KingDialogueActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Runs on the server thread through enqueueWork.
     */
    public static void handle(KingDialogueActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer sp)) return;
            // The lookup only searches the sender's current level. An unknown or removed id gives
            // null, which fails the instanceof check and drops the packet.
            if (sp.level().getEntity(payload.kingId()) instanceof OgreLord king) {
                // The action is passed as received, so handling of values outside TRADE..DUEL is
                // left to handleDialogueAction.
                king.handleDialogueAction(sp, payload.action());
            }
        });
    }
}
