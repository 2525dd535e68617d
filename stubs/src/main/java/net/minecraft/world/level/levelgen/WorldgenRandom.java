// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

/** The random of one structure attempt, seeded from the world seed and the chunk. */
public class WorldgenRandom implements RandomSource {
    private final Random random;

    public WorldgenRandom(long seed) {
        this.random = new Random(seed);
    }

    /** The seed a structure attempt at chunk (x, z) uses: the world seed mixed with the chunk coordinates. */
    public static WorldgenRandom forChunk(long seed, int chunkX, int chunkZ) {
        Random mixer = new Random(seed);
        long a = mixer.nextLong();
        long b = mixer.nextLong();
        return new WorldgenRandom(((long) chunkX * a) ^ ((long) chunkZ * b) ^ seed);
    }

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
