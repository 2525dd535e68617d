// Stand-in for Mojang's DataFixerUpper: a plain replacement written for this project, not Mojang's DataFixerUpper's code.
package com.mojang.serialization;

/**
 * A codec in name only: it is built and handed around, but never encodes or decodes. It keeps
 * what it was made from so a run can look at it.
 */
public interface Codec<A> {
    Codec<Boolean> BOOL = new PrimitiveCodec<>("bool");

    /** A codec with no fields that always stands for the given value. */
    static <A> Codec<A> unit(A value) {
        return new UnitCodec<>(value);
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(java.util.List.of(name), this);
    }

    /** Codec.BOOL and friends: a named primitive. */
    final class PrimitiveCodec<A> implements Codec<A> {
        private final String name;

        PrimitiveCodec(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The codec made by unit(value). */
    final class UnitCodec<A> implements Codec<A> {
        private final A value;

        UnitCodec(A value) {
            this.value = value;
        }

        public A value() {
            return value;
        }

        @Override
        public String toString() {
            return "unit[" + value + "]";
        }
    }
}
