// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.chunk;

import java.util.function.Function;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    @FunctionalInterface
    public interface ColumnFunction {
        NoiseColumn column(int x, int z, LevelHeightAccessor level);
    }

    private IntBinaryOperator height = (x, z) -> 64;
    private ColumnFunction column;
    private Function<BlockPos, Holder<Biome>> biomes;

    public void setHeightFunction(IntBinaryOperator height) {
        this.height = height;
    }

    public void setColumnFunction(ColumnFunction column) {
        this.column = column;
    }

    public void setBiomeFunction(Function<BlockPos, Holder<Biome>> biomes) {
        this.biomes = biomes;
    }

    public Holder<Biome> biomeAt(BlockPos pos) {
        return biomes == null ? null : biomes.apply(pos);
    }

    /**
     * The heightmap type, level and random state are ignored here, while Minecraft's
     * ChunkGenerator leaves this abstract for each generator.
     */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return height.applyAsInt(x, z);
    }

    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
        if (column != null) return column.column(x, z, level);
        int minY = level.m_141937_();
        int top = height.applyAsInt(x, z);
        BlockState[] states = new BlockState[level.m_151558_() - minY];
        for (int i = 0; i < states.length; i++) {
            states[i] = minY + i < top ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
        }
        return new NoiseColumn(minY, states);
    }
}
