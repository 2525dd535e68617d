// Stand-in for Mojang's DataFixerUpper: a plain replacement written for this project, not Mojang's DataFixerUpper's code.
package com.mojang.serialization;

/**
 * Codecs here hold only a name or a value and cannot encode or decode, unlike DataFixerUpper's.
 */
public interface Codec<A> {
    Codec<Boolean> BOOL = new PrimitiveCodec<>("bool");

    static <A> Codec<A> unit(A value) {
        return new UnitCodec<>(value);
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(java.util.List.of(name), this);
    }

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
