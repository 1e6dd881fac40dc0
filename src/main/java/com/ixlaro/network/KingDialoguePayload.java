/*
 * Sends a king's dialogue state from server to client and opens the dialogue screen with it on the
 * client's main thread. The record holds eight fields. The custom codec writes and reads them
 * field by field, and the handler passes all eight, in record order, to KingDialogueScreen.open.
 */
package com.ixlaro.network;

import com.ixlaro.client.KingDialogueScreen;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: opens the king dialogue (diplomacy) screen for the given king, with its favor
 * values, appeased and beaten state, and the remaining duel rest time in seconds.
 */
public record KingDialoguePayload(int kingId, int favor, int appeasedFavor, int tradeFavor,
                                  int duelFavor, boolean appeased, boolean beaten,
                                  int duelRestSeconds) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<KingDialoguePayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("ixlaro", "king_dialogue"));

    /**
     * The reader rebuilds the record from constructor arguments. Java evaluates those left to
     * right, so they match the write order: five VarInts, two booleans, then one VarInt. Swapping
     * two fields of the same type would not fail; it would silently move values into the wrong
     * fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, KingDialoguePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.kingId);
                buf.writeVarInt(p.favor);
                buf.writeVarInt(p.appeasedFavor);
                buf.writeVarInt(p.tradeFavor);
                buf.writeVarInt(p.duelFavor);
                buf.writeBoolean(p.appeased);
                buf.writeBoolean(p.beaten);
                // The rest time is written after the booleans, so the eighth reader argument must
                // stay readVarInt.
                buf.writeVarInt(p.duelRestSeconds);
            },
            buf -> new KingDialoguePayload(buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                    buf.readVarInt(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean(),
                    buf.readVarInt()));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(KingDialoguePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                // Because of enqueueWork, this runs on the client main thread, where opening a
                // screen is allowed.
                KingDialogueScreen.open(payload.kingId, payload.favor,
                        payload.appeasedFavor, payload.tradeFavor, payload.duelFavor,
                        payload.appeased, payload.beaten, payload.duelRestSeconds);
            }
        });
    }
}
