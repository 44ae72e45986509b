// Stand-in for DataFixerUpper's MapCodec.
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.serialization.codecs.*;
import java.util.function.*;

public abstract class MapCodec<A> {
    /**
     * Works on Gson objects directly, where the real MapCodec goes through DynamicOps and reports
     * errors in a DataResult.
     */
    public abstract void encode(A value, JsonObject out);
    public abstract A decode(JsonObject in);

    public static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        return new MapCodec<>() {
            public void encode(A value, JsonObject out) { encoder.accept(value, out); }
            public A decode(JsonObject in) { return decoder.apply(in); }
        };
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) { return of((a, out) -> { }, in -> value.get()); }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of((s, out) -> encode(from.apply(s), out), in -> to.apply(decode(in)));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    public Codec<A> codec() {
        return Codec.of(a -> {
            JsonObject out = new JsonObject();
            encode(a, out);
            return out;
        }, json -> decode(json.getAsJsonObject()));
    }
}
