/*
 * Tests how TerrainSiteStructure sets a site's height from the terrain, how its survey accepts or
 * refuses ground, and how SiteTerrainProcessor moves and tidies template blocks. context installs
 * a height function on the shared generator and wraps it with fixed registry access, a random
 * state seeded from nanoTime, and chunk (0, 0). Each test therefore shapes terrain with a lambda
 * from x and z to a height. The processor test instead gives a real server level's generator a
 * height function and passes blocks straight to the processor.
 */
package co.ralsaren.sites;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.function.IntBinaryOperator;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerrainSiteTest {
    /**
     * SETTINGS lists no biomes, and the single pool built from 24, 8, 24 is shared by every
     * structure these tests create.
     */
    static final Structure.StructureSettings SETTINGS = new Structure.StructureSettings(HolderSet.m_205800_(List.of()), GenerationStep.Decoration.SURFACE_STRUCTURES);
    static final Holder<StructureTemplatePool> POOL = new Holder.Direct<>(new StructureTemplatePool(24, 8, 24));
    final RegistryAccess access = RegistryAccess.builtInWithData();
    /**
     * One generator backs every context a test makes, so the latest setHeightFunction or
     * setColumnFunction call applies to all of that test's contexts, including ones built earlier.
     */
    final ChunkGenerator generator = new ChunkGenerator();

    Structure.GenerationContext context(IntBinaryOperator height) {
        generator.setHeightFunction(height);
        return new Structure.GenerationContext(access, generator, new BiomeSource(), new RandomState(System.nanoTime()),
                new StructureTemplateManager(), 1L, new ChunkPos(0, 0), new ClientLevel(Level.f_46428_, 0), b -> true);
    }

    @Test
    void siteIsPlacedShiftedToTheSurfaceAndRefusedNearAnotherSite() {
        // With flat height 70 the fort's box bottom is 67, and with flat height 73 the camp's is
        // 72, one below the surface rather than three.
        TerrainSiteStructure fort = new TerrainSiteStructure(SETTINGS, POOL, true);
        BoundingBox box = fort.m_214086_(context((x, z) -> 70)).orElseThrow().m_226677_().m_192798_();
        assertEquals(67, box.m_162396_(), "a fort sits 3 below the highest surface sample");
        TerrainSiteStructure camp = new TerrainSiteStructure(SETTINGS, POOL, false);
        assertEquals(72, camp.m_214086_(context((x, z) -> 73)).orElseThrow().m_226677_().m_192798_().m_162396_());
        ((MappedRegistry<StructureSet>) access.m_175515_(Registries.f_256998_)).register(new ResourceLocation("test", "camp"),
                new StructureSet(List.of(new StructureSet.StructureSelectionEntry(new Holder.Direct<>(camp), 1)), new StructurePlacement() {
                    // Accepts only chunk x 4, z 0, so the registered camp set has one candidate
                    // four chunks from the context's chunk (0, 0).
                    protected boolean m_214089_(ChunkGeneratorStructureState state, int x, int z) { return x == 4 && z == 0; }
                }));
        // With that camp set registered, the same fort that was placed above at chunk (0, 0) is
        // now refused.
        assertTrue(fort.m_214086_(context((x, z) -> 70)).isEmpty());
    }

    @Test
    void surveyRefusesSpreadWaterAndSlopes() {
        // A 16 by 16 box, with 4 as the third survey argument in every case below.
        BoundingBox box = new BoundingBox(0, 0, 0, 16, 8, 16);
        // 70 + x / 8 uses integer division, giving heights 70 to 72 across x 0 to 16, a gentle
        // rise that is accepted.
        assertEquals("accepted", TerrainSiteStructure.survey(context((x, z) -> 70 + x / 8), box, 4).reason());
        // x / 3 reaches 75 at x 16, a spread of five, refused as height spread.
        assertEquals("height spread", TerrainSiteStructure.survey(context((x, z) -> 70 + x / 3), box, 4).reason());
        // A single three-block step at x 8, with flat ground either side, is refused as an abrupt
        // slope, unlike the gradual 70 to 72 rise.
        assertEquals("abrupt slope", TerrainSiteStructure.survey(context((x, z) -> x >= 8 ? 73 : 70), box, 4).reason());
        Structure.GenerationContext water = context((x, z) -> 64);
        // The column function is set after the water context was built and still applies through
        // the shared generator; each column starts at 60 and holds four states, the upper two
        // f_49990_.
        generator.setColumnFunction((x, z, l) -> new net.minecraft.world.level.NoiseColumn(60, new net.minecraft.world.level.block.state.BlockState[] {
                Blocks.f_50069_.m_49966_(), Blocks.f_50069_.m_49966_(), Blocks.f_49990_.m_49966_(), Blocks.f_49990_.m_49966_()}));
        assertEquals("water/ice", TerrainSiteStructure.survey(water, box, 4).reason());
    }

    @Test
    void processorShiftsAnchoredBlocksAndFillsFoundations(@TempDir Path dir) {
        MinecraftServer server = new MinecraftServer(dir);
        server.setOutput(null);
        ServerLevel level = server.m_129783_();
        // The surface is 70 for x below 10 and 90 from x 10 on.
        level.m_7726_().m_8481_().setHeightFunction((x, z) -> x < 10 ? 70 : 90);
        CompoundTag anchored = new CompoundTag(), far = new CompoundTag(), foundation = new CompoundTag();
        // The anchored block at y 66 shifts by 70 - 66 = 4 to y 70; the far anchor at x 20 sees
        // surface 90, and its shift of 90 - 66 = 24 is clamped to 8, giving y 74.
        anchored.m_128385_("vco_anchor", new int[] {0, 0, 0});
        far.m_128385_("vco_anchor", new int[] {20, 0, 0});
        // The foundation entry keeps its other keys but loses vco_foundation, and the processor
        // appends fill entries after the three inputs.
        foundation.m_128379_("vco_foundation", true);
        foundation.m_128359_("keep", "x");
        BlockPos origin = new BlockPos(0, 65, 0);
        List<StructureBlockInfo> out = SiteTerrainProcessor.INSTANCE.m_276976_(level, origin, origin, List.of(), List.of(
                new StructureBlockInfo(new BlockPos(1, 66, 0), Blocks.f_50069_.m_49966_(), anchored),
                new StructureBlockInfo(new BlockPos(20, 66, 0), Blocks.f_50069_.m_49966_(), far),
                new StructureBlockInfo(new BlockPos(5, 67, 5), Blocks.f_50741_.m_49966_(), foundation)), new StructurePlaceSettings());
        assertEquals(new BlockPos(1, 70, 0), out.get(0).f_74675_(), "moved up to the surface at its anchor");
        assertNull(out.get(0).f_74677_(), "markers stripped");
        assertEquals(new BlockPos(20, 74, 0), out.get(1).f_74675_(), "shift clamped to 8");
        assertEquals("x", out.get(2).f_74677_().m_128461_("keep"));
        assertFalse(out.get(2).f_74677_().m_128441_("vco_foundation"));
        // Three fill entries follow, stepping down through y 66, 65 and 64 beneath the foundation
        // at 67, all of state f_50005_.
        assertEquals(List.of(66, 65, 64), out.subList(3, out.size()).stream().map(i -> i.f_74675_().m_123342_()).toList());
        assertTrue(out.subList(3, out.size()).stream().allMatch(i -> i.f_74676_().m_60713_(Blocks.f_50005_)));
    }
}
