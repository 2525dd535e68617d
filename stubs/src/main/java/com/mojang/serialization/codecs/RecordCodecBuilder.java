// Stand-in for Mojang's DataFixerUpper: a plain replacement written for this project, not Mojang's DataFixerUpper's code.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Collects field codecs so RecordCodec can list their keys; the constructor given to P3.apply is
 * stored but never called, while DataFixerUpper's codec decodes through it.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;
    private final List<RecordCodecBuilder<O, ?>> fields;
    private final Object constructor;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this(field, getter, List.of(), null);
    }

    private RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter, List<RecordCodecBuilder<O, ?>> fields, Object constructor) {
        this.field = field;
        this.getter = getter;
        this.fields = fields;
        this.constructor = constructor;
    }

    public MapCodec<F> field() {
        return field;
    }

    public Function<O, F> getter() {
        return getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return new RecordCodec<>(builder.apply(new Instance<>()));
    }

    public static final class Instance<O> {
        /**
         * DataFixerUpper groups one to sixteen fields; only three here.
         */
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
            return new P3<>(t1, t2, t3);
        }
    }

    @FunctionalInterface
    public interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    public static final class P3<O, T1, T2, T3> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        P3(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
            this.fields = List.of(t1, t2, t3);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<T1, T2, T3, O> constructor) {
            return new RecordCodecBuilder<>(null, Function.identity(), fields, constructor);
        }
    }

    public static final class RecordCodec<O> implements Codec<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        RecordCodec(RecordCodecBuilder<O, O> built) {
            this.fields = built.fields;
        }

        public List<RecordCodecBuilder<O, ?>> fields() {
            return fields;
        }

        public List<String> keys() {
            List<String> keys = new ArrayList<>();
            for (RecordCodecBuilder<O, ?> f : fields) keys.addAll(f.field.keys());
            return keys;
        }

        @Override
        public String toString() {
            return "RecordCodec" + keys();
        }
    }
}
