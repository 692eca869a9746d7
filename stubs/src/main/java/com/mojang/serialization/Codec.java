// Stand-in for DataFixerUpper's Codec (our own code, written from the project's callers).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

/** Turns a value into JSON (for the world save) and back. */
public interface Codec<A> {
    JsonElement toJson(A value);

    /** Throws IllegalArgumentException when the JSON does not hold such a value. */
    A fromJson(JsonElement json);

    static <A> Codec<A> of(Function<? super A, ? extends JsonElement> encode, Function<JsonElement, ? extends A> decode) {
        return new Codec<>() {
            @Override
            public JsonElement toJson(A value) { return encode.apply(value); }

            @Override
            public A fromJson(JsonElement json) { return decode.apply(json); }
        };
    }

    Codec<String> STRING = of(JsonPrimitive::new, json -> {
        if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isString())
            throw new IllegalArgumentException("Not a string: " + json);
        return json.getAsString();
    });

    Codec<Integer> INT = of(JsonPrimitive::new, json -> {
        try {
            if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber())
                return json.getAsBigDecimal().intValueExact();
        } catch (ArithmeticException e) {
            // a fraction or out of range: falls through
        }
        throw new IllegalArgumentException("Not an int: " + json);
    });

    /** A codec of B that stores B as A; {@code to} may throw IllegalArgumentException for an A with no B. */
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(b -> toJson(from.apply(b)), json -> to.apply(fromJson(json)));
    }
}
