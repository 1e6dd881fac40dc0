// Stand-in for Mojang's serialization Codec (DFU is not available here): decodes a value from JSON, as the game
// reads its data files; the stand-in never writes data back, so there is no encoding side.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface Codec<A> {
    Codec<Integer> INT = of(JsonElement::getAsInt);
    Codec<Float> FLOAT = of(JsonElement::getAsFloat);
    Codec<Boolean> BOOL = of(JsonElement::getAsBoolean);
    Codec<String> STRING = of(JsonElement::getAsString);

    DataResult<A> parse(JsonElement json);

    /** A codec over a plain reading of the element; a reading that throws is a decoding error. */
    static <A> Codec<A> of(Function<JsonElement, A> read) {
        return json -> {
            try {
                return json.isJsonPrimitive() || !(json.isJsonObject() || json.isJsonArray())
                        ? DataResult.success(read.apply(json)) : DataResult.error(() -> "Not a value: " + json);
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Not a value: " + json);
            }
        };
    }

    static <A> Codec<A> unit(A value) {
        return json -> DataResult.success(value);
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return json -> parse(json).flatMap(check);
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return json -> parse(json).map(to);
    }

    /** Decodes with this codec, then turns the value into the target or an error. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return json -> parse(json).flatMap(value -> to.apply(value).map(result -> (S) result));
    }

    default Codec<List<A>> listOf() {
        return json -> {
            if (!json.isJsonArray()) {
                return DataResult.error(() -> "Not a list: " + json);
            }
            List<A> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                DataResult<A> one = parse(element);
                if (one.result().isEmpty()) {
                    return one.map(List::of);
                }
                list.add(one.getOrThrow());
            }
            return DataResult.success(list);
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(object -> object.has(name) ? parse(object.get(name))
                : DataResult.error(() -> "No key " + name + " in " + object));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of(object -> object.has(name) ? parse(object.get(name)).map(Optional::of)
                : DataResult.success(Optional.empty()));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(value -> value.orElse(defaultValue), Optional::of);
    }

    /** Reads the object's "type" with this codec, then the whole object with the codec that type names. */
    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return json -> json.isJsonObject()
                ? fieldOf("type").decode(json.getAsJsonObject()).flatMap(t -> codec.apply(t).decode(json.getAsJsonObject()).map(e -> (E) e))
                : DataResult.error(() -> "Not an object: " + json);
    }
}
