/*
 * Generates jigsaw-built sites only where the ground suits them. A fixed-height jigsaw delegate
 * lays out the pieces, then the footprint's surface is surveyed for height spread, water or the
 * listed block, unsupported ground and steep steps between neighbouring samples. If the survey
 * passes, all pieces are shifted vertically to sit on the measured terrain and checked against
 * SiteSeparation. Fortress variants allow a larger spread, are placed relative to the highest
 * sample and need an extra height check at a fixed point of the start piece. When a chunk fails,
 * up to eight nearby chunk offsets are tried in a fixed order.
 */
package co.ralsaren.sites;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.heightproviders.ConstantHeight;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TerrainSiteStructure extends Structure {

    /**
     * min and max are the extreme surface heights seen up to the point the survey stopped, and
     * samples counts the columns read up to then; reason names the first failed check, or
     * "accepted".
     */
    public record Survey(boolean accepted, int min, int max, int samples, String reason) {
    }

    /**
     * Besides the common structure settings, only the start pool and the fortress flag are stored;
     * the delegate is rebuilt from them in the constructor.
     */
    public static final Codec<TerrainSiteStructure> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            m_226567_(instance),
            StructureTemplatePool.f_210555_.fieldOf("start_pool").forGetter(s -> s.pool),
            Codec.BOOL.fieldOf("fortress").forGetter(s -> s.fortress)
    ).apply(instance, TerrainSiteStructure::new));
    public static final StructureType<TerrainSiteStructure> TYPE = () -> CODEC;

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        event.register(Registries.f_256938_, helper ->
                helper.register(new ResourceLocation("vco_hunter_patrols", "terrain_site"), TYPE));
    }

    final Holder<StructureTemplatePool> pool;
    final boolean fortress;
    /**
     * Does the piece layout with depth 1 and start height 0; this class then picks the chunk, vets
     * the terrain and moves the result.
     */
    final JigsawStructure delegate;

    public TerrainSiteStructure(StructureSettings settings, Holder<StructureTemplatePool> pool, boolean fortress) {
        super(settings);
        this.pool = pool;
        this.fortress = fortress;
        this.delegate = new JigsawStructure(settings, pool, 1, ConstantHeight.m_161956_(VerticalAnchor.m_158922_(0)), false,
                Heightmap.Types.WORLD_SURFACE_WG);
    }

    @Override
    public StructureType<?> m_213658_() {
        return TYPE;
    }

    /**
     * Checks run column by column and return on the first failure, so a rejection reports only the
     * columns read so far. The slope pass afterwards needs every grid point stored in heightsMap,
     * which only happens when the first pass completes.
     */
    public static Survey survey(GenerationContext context, BoundingBox box, int maxSpread) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int samples = 0;
        ChunkGenerator generator = context.f_226622_();
        LevelHeightAccessor heights = context.f_226629_();
        RandomState random = context.f_226624_();
        // Sample a 4-block grid over the footprint, plus the far edges and the center
        TreeSet<Integer> xs = new TreeSet<>();
        TreeSet<Integer> zs = new TreeSet<>();
        // Worked example: x from 0 to 10 gives 0, 4, 8, plus the edge 10 and the center 5, so xs
        // is {0, 4, 5, 8, 10}; the TreeSet sorts these and drops duplicates.
        for (int x = box.m_162395_(); x <= box.m_162399_(); x += 4) xs.add(x);
        for (int z = box.m_162398_(); z <= box.m_162401_(); z += 4) zs.add(z);
        xs.add(box.m_162399_());
        zs.add(box.m_162401_());
        xs.add((box.m_162395_() + box.m_162399_()) / 2);
        zs.add((box.m_162398_() + box.m_162401_()) / 2);
        Map<Long, Integer> heightsMap = new HashMap<>();
        for (int x : xs) {
            for (int z : zs) {
                int y = generator.m_214096_(x, z, Heightmap.Types.WORLD_SURFACE_WG, heights, random);
                samples++;
                min = Math.min(min, y);
                max = Math.max(max, y);
                // Spread is checked after each sample, so a survey can fail before the whole
                // footprint is read.
                if (max - min > maxSpread) return new Survey(false, min, max, samples, "height spread");
                NoiseColumn column = generator.m_214184_(x, z, heights, random);
                BlockState top = column.m_183556_(y - 1);
                // Both of the two blocks under the sampled height must be free of fluid, and the
                // top one must not be the listed block; otherwise the site is rejected as water or
                // ice.
                if (!top.m_60819_().m_76178_() || !column.m_183556_(y - 2).m_60819_().m_76178_() || top.m_60713_(Blocks.f_50126_)) {
                    return new Survey(false, min, max, samples, "water/ice");
                }
                if (!top.m_280296_()) return new Survey(false, min, max, samples, "unsupported surface");
                // Keyed by packing x and z with y fixed at 0, so each column has exactly one
                // entry.
                heightsMap.put(BlockPos.m_121882_(x, 0, z), y);
            }
        }
        for (int x : xs) {
            for (int z : zs) {
                int hereY = heightsMap.get(BlockPos.m_121882_(x, 0, z));
                Integer lowerX = xs.lower(x);
                Integer lowerZ = zs.lower(z);
                // Each sample is compared with its nearest lower neighbour on each axis, and the
                // allowed step is half the gap between them, never below 1. For example, x 4 to 8
                // allows 2, while x 4 to 5 gives 1/2 = 0, raised to 1. The first column and first
                // row have no lower neighbour on that axis and are not compared along it.
                int tolerance = Math.max(1, (x - (lowerX == null ? x : lowerX)) / 2);
                if (lowerX != null && Math.abs(hereY - heightsMap.get(BlockPos.m_121882_(lowerX, 0, z))) > tolerance
                        || lowerZ != null && Math.abs(hereY - heightsMap.get(BlockPos.m_121882_(x, 0, lowerZ))) > Math.max(1, (z - lowerZ) / 2)) {
                    return new Survey(false, min, max, samples, "abrupt slope");
                }
            }
        }
        return new Survey(true, min, max, samples, "accepted");
    }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        // The original chunk is tried first, then eight chunks two away along the axes and
        // diagonals; the first position that passes wins.
        for (int[] offset : new int[][]{{0, 0}, {2, 0}, {-2, 0}, {0, 2}, {0, -2}, {2, 2}, {-2, 2}, {2, -2}, {-2, -2}}) {
            GenerationContext candidate = new GenerationContext(context.f_226621_(), context.f_226622_(),
                    context.f_226623_(), context.f_226624_(), context.f_226625_(),
                    context.f_226627_(), new ChunkPos(context.f_226628_().f_45578_ + offset[0], context.f_226628_().f_45579_ + offset[1]),
                    context.f_226629_(), context.f_226630_());
            // The original context goes along as well, so the separation check uses it rather than
            // the shifted candidate.
            Optional<GenerationStub> stub = tryPosition(candidate, context);
            if (stub.isPresent()) return stub;
        }
        return Optional.empty();
    }

    private Optional<GenerationStub> tryPosition(GenerationContext context, GenerationContext canonical) {
        Optional<GenerationStub> base = this.delegate.m_214086_(context);
        if (base.isEmpty()) return Optional.empty();
        StructurePiecesBuilder builder = base.get().m_226677_();
        if (builder.m_192797_()) return Optional.empty();
        BoundingBox box = builder.m_192798_();
        // Fortresses accept a height spread of 6, other sites only 4.
        Survey survey = survey(context, box, fortress ? 6 : 4);
        if (!survey.accepted()) return Optional.empty();
        if (fortress) {
            StructurePiece start = builder.m_192780_().f_192741_().get(0);
            if (start instanceof PoolElementStructurePiece poolStart) {
                StructurePlaceSettings settings = new StructurePlaceSettings().m_74379_(poolStart.m_6830_());
                // A point 24 blocks along x from the start piece, turned by that piece's rotation,
                // must not sit more than 2 below the highest sample, or the candidate is dropped.
                BlockPos core = StructureTemplate.m_74563_(settings, new BlockPos(24, 0, 0)).m_121955_(poolStart.m_72646_());
                int coreY = context.f_226622_().m_214096_(core.m_123341_(), core.m_123343_(),
                        Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
                if (survey.max() - coreY > 2) return Optional.empty();
            }
        }
        // Worked example: a box bottom of 0 with min 64 gives a shift of 63 for a normal site; a
        // fortress with max 70 gets a shift of 67 instead.
        int shift = (fortress ? survey.max() - 3 : survey.min() - 1) - box.m_162396_();
        builder.m_192781_(shift);
        // The check runs after the move, so it sees the box at its final height.
        if (SiteSeparation.occupied(canonical, builder.m_192798_(), this)) return Optional.empty();
        // The stub position moves by the same shift as the pieces, so the two stay aligned; the
        // collector just receives the already shifted pieces.
        return Optional.of(new GenerationStub(base.get().f_226669_().m_6630_(shift), collector -> {
            for (StructurePiece piece : builder.m_192780_().f_192741_()) {
                collector.m_142679_(piece);
            }
        }));
    }
}
