// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    protected final StructureSettings f_226555_;

    protected Structure(StructureSettings settings) {
        this.f_226555_ = settings;
    }

    public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.f_226687_.forGetter(s -> s.f_226555_);
    }

    public HolderSet<Biome> m_226559_() {
        return f_226555_.f_226688_();
    }

    public GenerationStep.Decoration m_226619_() {
        return f_226555_.f_226690_();
    }

    public abstract StructureType<?> m_213658_();

    public abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    public StructureStart m_226596_(RegistryAccess registryAccess, ChunkGenerator generator, BiomeSource biomeSource,
                                    RandomState randomState, StructureTemplateManager templates, long seed, ChunkPos chunkPos,
                                    int references, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
        GenerationContext context = new GenerationContext(registryAccess, generator, biomeSource, randomState, templates,
                seed, chunkPos, heightAccessor, validBiome);
        // The biome check uses the generator's biome function and passes when none is set, unlike
        // Minecraft, which samples the biome source at the stub position.
        Optional<GenerationStub> stub = m_214086_(context).filter(s -> {
            Holder<Biome> biome = generator.biomeAt(s.f_226669_());
            return biome == null || validBiome.test(biome);
        });
        if (stub.isPresent()) {
            StructureStart start = new StructureStart(this, chunkPos, references, stub.get().m_226677_().m_192780_());
            if (start.m_73603_()) return start;
        }
        return StructureStart.f_73561_;
    }

    /**
     * Only the biome set and step are kept, unlike Minecraft's settings, which also hold spawn
     * overrides and terrain adaptation.
     */
    public record StructureSettings(HolderSet<Biome> f_226688_, GenerationStep.Decoration f_226690_) {
        public static final MapCodec<StructureSettings> f_226687_ =
                new MapCodec<>(List.of("biomes", "spawn_overrides", "step", "terrain_adaptation"), null);
    }

    public record GenerationContext(RegistryAccess f_226621_, ChunkGenerator f_226622_, BiomeSource f_226623_,
                                    RandomState f_226624_, StructureTemplateManager f_226625_, WorldgenRandom f_226626_,
                                    long f_226627_, ChunkPos f_226628_, LevelHeightAccessor f_226629_,
                                    Predicate<Holder<Biome>> f_226630_) {
        public GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource,
                                 RandomState randomState, StructureTemplateManager templates, long seed, ChunkPos chunkPos,
                                 LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
            this(registryAccess, chunkGenerator, biomeSource, randomState, templates,
                    WorldgenRandom.forChunk(seed, chunkPos.f_45578_, chunkPos.f_45579_), seed, chunkPos, heightAccessor, validBiome);
        }
    }

    public static final class GenerationStub {
        private final BlockPos position;
        private final Consumer<StructurePiecesBuilder> generator;
        private final StructurePiecesBuilder builder;

        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
            this.position = position;
            this.generator = generator;
            this.builder = null;
        }

        public GenerationStub(BlockPos position, StructurePiecesBuilder builder) {
            this.position = position;
            this.generator = null;
            this.builder = builder;
        }

        public BlockPos f_226669_() {
            return position;
        }

        public StructurePiecesBuilder m_226677_() {
            if (builder != null) return builder;
            StructurePiecesBuilder fresh = new StructurePiecesBuilder();
            generator.accept(fresh);
            return fresh;
        }
    }
}
