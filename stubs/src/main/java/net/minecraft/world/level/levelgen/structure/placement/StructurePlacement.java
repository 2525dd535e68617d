// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public abstract class StructurePlacement {
    public boolean m_255071_(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        return m_214089_(state, chunkX, chunkZ);
    }

    protected abstract boolean m_214089_(ChunkGeneratorStructureState state, int chunkX, int chunkZ);
}
