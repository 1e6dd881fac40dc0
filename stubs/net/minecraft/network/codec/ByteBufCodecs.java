// Stand-in for Minecraft's ByteBufCodecs (the game is not available here): codecs of plain values and lists.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buf, value) -> new FriendlyByteBuf(buf).writeVarInt(value),
            buf -> new FriendlyByteBuf(buf).readVarInt());

    /** A list: its size as a VarInt, then each element with the element codec. */
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buf, values) -> {
            VAR_INT.encode(buf, values.size());
            values.forEach(value -> element.encode(buf, value));
        }, buf -> {
            List<V> values = new ArrayList<>();
            for (int n = VAR_INT.decode(buf); n > 0; n--) {
                values.add(element.decode(buf));
            }
            return values;
        });
    }
}
