// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/** The chunk source of a server level: its generator, its random state and which chunks are loaded. */
public class ServerChunkCache {
    private final ServerLevel level;
    private ChunkGenerator generator;
    private final RandomState randomState;

    /** Host constructor. */
    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, RandomState randomState) {
        this.level = level;
        this.generator = generator;
        this.randomState = randomState;
    }

    /** getGenerator */
    public ChunkGenerator m_8481_() {
        return generator;
    }

    /** randomState */
    public RandomState m_214994_() {
        return randomState;
    }

    /** hasChunk(x, z): whether that chunk is loaded. */
    public boolean m_5563_(int chunkX, int chunkZ) {
        return level.isChunkLoaded(chunkX, chunkZ);
    }

    /** Host helper: replaces the generator. */
    public void setGenerator(ChunkGenerator generator) {
        this.generator = generator;
    }
}
