/*
 * Places template blocks with terrain-aware adjustments, as a structure processor that takes no
 * configuration. Each block may carry a "vco_anchor" tag that moves it vertically toward the
 * ground at that anchor, and a "vco_foundation" flag that adds fill blocks beneath it down to
 * existing ground. Anchor shifts are cached per world position for each call, so every block
 * naming the same anchor moves by the same amount and the group keeps its shape. Both marker keys
 * are removed before the block is emitted. The single shared instance is registered on the mod bus
 * as "site_terrain".
 */
package co.ralsaren.sites;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SiteTerrainProcessor extends StructureProcessor {

    public static final SiteTerrainProcessor INSTANCE = new SiteTerrainProcessor();
    /**
     * The unit codec writes no fields and decodes to INSTANCE, so every use of this processor in
     * data shares one object.
     */
    public static final Codec<SiteTerrainProcessor> CODEC = Codec.unit(INSTANCE);
    public static final StructureProcessorType<SiteTerrainProcessor> TYPE = () -> CODEC;

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        event.register(Registries.f_256983_, helper ->
                helper.register(new ResourceLocation("vco_hunter_patrols", "site_terrain"), TYPE));
    }

    @Override
    protected StructureProcessorType<?> m_6953_() {
        return TYPE;
    }

    @Override
    public List<StructureTemplate.StructureBlockInfo> m_276976_(
            ServerLevelAccessor level, BlockPos piecePos, BlockPos pivotPos,
            List<StructureTemplate.StructureBlockInfo> originalBlockInfos,
            List<StructureTemplate.StructureBlockInfo> blockInfos, StructurePlaceSettings settings) {
        List<StructureTemplate.StructureBlockInfo> out = new ArrayList<>();
        // Keyed by the anchor's world position and filled lazily, so the height lookup runs once
        // per distinct anchor within a single call.
        Map<BlockPos, Integer> anchorOffsets = new HashMap<>();
        ServerLevel serverLevel = level.m_6018_();
        ChunkGenerator chunkGenerator = serverLevel.m_7726_().m_8481_();
        for (StructureTemplate.StructureBlockInfo info : blockInfos) {
            CompoundTag nbt = info.f_74677_();
            BlockPos pos = info.f_74675_();
            boolean foundation = nbt != null && nbt.m_128471_("vco_foundation");
            if (nbt != null && nbt.m_128441_("vco_anchor")) {
                int[] raw = nbt.m_128465_("vco_anchor");
                // An anchor array that does not hold exactly three ints causes the whole block to
                // be skipped, so it never reaches the output.
                if (raw.length != 3) continue;
                // The anchor is stored in template-local coordinates, so it gets the same
                // placement transform and piece offset as the block positions.
                BlockPos anchor = StructureTemplate.m_74563_(settings, new BlockPos(raw[0], raw[1], raw[2])).m_121955_(piecePos);
                // Shift toward the terrain surface at the anchor, clamped to 8 blocks either way
                int delta = anchorOffsets.computeIfAbsent(anchor, a -> Math.max(-8, Math.min(8,
                        chunkGenerator.m_214096_(a.m_123341_(), a.m_123343_(), Heightmap.Types.WORLD_SURFACE_WG,
                                level, serverLevel.m_7726_().m_214994_()) - 1 - a.m_123342_())));
                pos = pos.m_6630_(delta);
            }
            // The marker keys are processor-only data; a tag left empty after removing them is
            // dropped to null rather than emitted empty.
            if (nbt != null) {
                nbt = nbt.m_6426_();
                nbt.m_128473_("vco_anchor");
                nbt.m_128473_("vco_foundation");
                if (nbt.m_128456_()) nbt = null;
            }
            out.add(new StructureTemplate.StructureBlockInfo(pos, info.f_74676_(), nbt));
            if (foundation) {
                // Two specific template states get one fill block; every other foundation block
                // gets the other.
                BlockState fill = info.f_74676_().m_60713_(Blocks.f_50741_) || info.f_74676_().m_60713_(Blocks.f_50745_)
                        ? Blocks.f_50005_.m_49966_() : Blocks.f_50652_.m_49966_();
                // At most 12 blocks are added, and the loop stops before reaching the level's
                // lower limit, so the column never runs past the bottom of the world.
                for (int y = 1; y <= 12 && pos.m_123342_() - y > level.m_141937_(); y++) {
                    BlockPos below = pos.m_6625_(y);
                    BlockState existing = level.m_8055_(below);
                    // The first existing state that passes both checks ends the column, so fill
                    // only covers the gap down to solid, dry ground.
                    if (existing.m_280296_() && existing.m_60819_().m_76178_()) break;
                    out.add(new StructureTemplate.StructureBlockInfo(below, fill, null));
                }
            }
        }
        // The returned list replaces the incoming one; fill entries follow their foundation block,
        // and skipped blocks are simply absent.
        return out;
    }
}
