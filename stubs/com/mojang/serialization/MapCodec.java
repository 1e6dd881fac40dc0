// Stand-in for Mojang's serialization MapCodec (DFU is not available here): decodes a value from the fields of a
// JSON object.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface MapCodec<A> {
    DataResult<A> decode(JsonObject object);

    static <A> MapCodec<A> of(MapCodec<A> codec) {
        return codec;
    }

    static <A> MapCodec<A> unit(A value) {
        return object -> DataResult.success(value);
    }

    /**
     * The getter is ignored, unlike in the library, which keeps it to encode the record; this stub
     * only decodes.
     */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }

    default <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return object -> decode(object).map(to);
    }

    default MapCodec<A> validate(Function<A, DataResult<A>> check) {
        return object -> decode(object).flatMap(check);
    }

    default Codec<A> codec() {
        return json -> json.isJsonObject() ? decode(json.getAsJsonObject()) : DataResult.error(() -> "Not an object: " + json);
    }
}
