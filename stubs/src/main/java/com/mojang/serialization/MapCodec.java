// Stand-in for Mojang's DataFixerUpper: a plain replacement written for this project, not Mojang's DataFixerUpper's code.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Function;

/**
 * Records only keys and codec, whereas DataFixerUpper's MapCodec is abstract and encodes and
 * decodes.
 */
public class MapCodec<A> {
    private final List<String> keys;
    private final Codec<A> codec;

    public MapCodec(List<String> keys, Codec<A> codec) {
        this.keys = List.copyOf(keys);
        this.codec = codec;
    }

    public List<String> keys() {
        return keys;
    }

    public Codec<A> codec() {
        return codec;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    @Override
    public String toString() {
        return "MapCodec" + keys;
    }
}
