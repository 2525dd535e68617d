// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

/**
 * Wraps another source and forwards each call, unlike Minecraft, whose WorldgenRandom extends the
 * legacy random itself.
 */
public class WorldgenRandom implements RandomSource {
    private final RandomSource random;

    public WorldgenRandom(RandomSource random) {
        this.random = random;
    }

    public static WorldgenRandom forChunk(long seed, int chunkX, int chunkZ) {
        Random mixer = new Random(seed);
        long a = mixer.nextLong();
        long b = mixer.nextLong();
        return new WorldgenRandom(RandomSource.m_216335_(((long) chunkX * a) ^ ((long) chunkZ * b) ^ seed));
    }

    @Override
    public void m_188584_(long seed) {
        random.m_188584_(seed);
    }

    @Override
    public int m_188502_() {
        return random.m_188502_();
    }

    @Override
    public int m_188503_(int bound) {
        return random.m_188503_(bound);
    }

    @Override
    public long m_188505_() {
        return random.m_188505_();
    }

    @Override
    public boolean m_188499_() {
        return random.m_188499_();
    }

    @Override
    public float m_188501_() {
        return random.m_188501_();
    }

    @Override
    public double m_188500_() {
        return random.m_188500_();
    }

    @Override
    public double m_188583_() {
        return random.m_188583_();
    }

    @Override
    public RandomSource m_213769_() {
        return random.m_213769_();
    }
}
