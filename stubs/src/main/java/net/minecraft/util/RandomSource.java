// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.util;

import java.util.Random;

/**
 * Only the core draws, an exclusive-range helper and fork are declared; Minecraft's interface also
 * has inclusive ranges, triangle draws, consumeCount and positional forking.
 */
public interface RandomSource {
    static RandomSource m_216327_() {
        return new JavaRandomSource(new Random());
    }

    static RandomSource m_216335_(long seed) {
        return new JavaRandomSource(new Random(seed));
    }

    void m_188584_(long seed);

    int m_188502_();

    int m_188503_(int bound);

    default int m_216339_(int origin, int bound) {
        return origin + m_188503_(bound - origin);
    }

    long m_188505_();

    boolean m_188499_();

    float m_188501_();

    double m_188500_();

    double m_188583_();

    RandomSource m_213769_();

    final class JavaRandomSource implements RandomSource {
        private final Random random;

        JavaRandomSource(Random random) {
            this.random = random;
        }

        @Override
        public void m_188584_(long seed) {
            random.setSeed(seed);
        }

        @Override
        public int m_188502_() {
            return random.nextInt();
        }

        @Override
        public int m_188503_(int bound) {
            if (bound <= 0) {
                throw new IllegalArgumentException("Bound must be positive");
            }
            return random.nextInt(bound);
        }

        @Override
        public long m_188505_() {
            return random.nextLong();
        }

        @Override
        public boolean m_188499_() {
            return random.nextBoolean();
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public double m_188583_() {
            return random.nextGaussian();
        }

        @Override
        public RandomSource m_213769_() {
            return new JavaRandomSource(new Random(random.nextLong()));
        }
    }
}
