// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ChunkGeneratorStructureState {
    private final RandomState randomState;
    private final long levelSeed;
    private final BiomeSource biomeSource;
    private final List<Holder<StructureSet>> possibleStructureSets;

    private ChunkGeneratorStructureState(RandomState randomState, long levelSeed, BiomeSource biomeSource,
                                         List<Holder<StructureSet>> possibleStructureSets) {
        this.randomState = randomState;
        this.levelSeed = levelSeed;
        this.biomeSource = biomeSource;
        this.possibleStructureSets = possibleStructureSets;
    }

    public static ChunkGeneratorStructureState m_255081_(RandomState randomState, long levelSeed, BiomeSource biomeSource,
                                                         HolderLookup<StructureSet> structureSets) {
        // Every set is kept here, unlike Minecraft, which keeps only sets with a structure whose
        // biomes the biome source can produce.
        List<Holder<StructureSet>> sets = structureSets.m_214062_().<Holder<StructureSet>>map(h -> h).toList();
        return new ChunkGeneratorStructureState(randomState, levelSeed, biomeSource, sets);
    }

    public List<Holder<StructureSet>> m_255252_() {
        return possibleStructureSets;
    }

    public RandomState randomState() {
        return randomState;
    }

    public long levelSeed() {
        return levelSeed;
    }

    public BiomeSource biomeSource() {
        return biomeSource;
    }
}
