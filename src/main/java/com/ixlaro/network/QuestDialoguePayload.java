/*
 * Sends a quest dialogue snapshot from server to client and opens the quest screen with it. The
 * snapshot holds the giver id, a king flag, state, quest and progress numbers, a list of choice
 * ids, and favor values. The codec interleaves fixed fields with a length-prefixed list, so the
 * write and read sides must keep exactly the same sequence. The client hands the whole record to
 * QuestDialogueScreen.open.
 */
package com.ixlaro.network;

import com.ixlaro.client.QuestDialogueScreen;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: opens the quest dialogue screen with the giver, state, current quest and progress,
 * the choice-button actions and the favor values.
 */
public record QuestDialoguePayload(int giverId, boolean king, int state, int quest, int progress,
                                   List<Integer> choices, int favor, int appeasedFavor,
                                   boolean appeased) implements CustomPacketPayload {

    public static final Type<QuestDialoguePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("ixlaro", "quest_dialogue"));

    /**
     * Writes a VarInt count, then one VarInt per element. An empty list is a single zero byte, and
     * list() with no argument sets no size cap smaller than the int range.
     */
    private static final StreamCodec<ByteBuf, List<Integer>> CHOICES =
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list());

    /**
     * Reads run left to right through the constructor arguments: VarInt, boolean, three VarInts,
     * the list, two VarInts, boolean. This mirrors the writes one for one.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, QuestDialoguePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.giverId);
                buf.writeBoolean(p.king);
                buf.writeVarInt(p.state);
                buf.writeVarInt(p.quest);
                buf.writeVarInt(p.progress);
                // The list sits mid-stream, so the three fields after it are only read correctly
                // once the list has been fully decoded.
                CHOICES.encode(buf, p.choices);
                buf.writeVarInt(p.favor);
                buf.writeVarInt(p.appeasedFavor);
                buf.writeBoolean(p.appeased);
            },
            buf -> new QuestDialoguePayload(buf.readVarInt(), buf.readBoolean(), buf.readVarInt(),
                    buf.readVarInt(), buf.readVarInt(), CHOICES.decode(buf), buf.readVarInt(),
                    buf.readVarInt(), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(QuestDialoguePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                // Unlike the king screen, which receives separate arguments, this screen receives
                // the whole record and reads the fields it needs.
                QuestDialogueScreen.open(payload);
            }
        });
    }
}
