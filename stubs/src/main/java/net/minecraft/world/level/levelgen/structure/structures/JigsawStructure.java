// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class JigsawStructure extends Structure {
    private final Holder<StructureTemplatePool> startPool;
    private final int maxDepth;
    private final HeightProvider startHeight;
    private final boolean useExpansionHack;
    private final Heightmap.Types projectStartToHeightmap;

    public JigsawStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool, int maxDepth,
                           HeightProvider startHeight, boolean useExpansionHack, Heightmap.Types projectStartToHeightmap) {
        super(settings);
        this.startPool = startPool;
        this.maxDepth = maxDepth;
        this.startHeight = startHeight;
        this.useExpansionHack = useExpansionHack;
        this.projectStartToHeightmap = projectStartToHeightmap;
    }

    /**
     * Throws here, unlike Minecraft, which returns the registered jigsaw structure type.
     */
    @Override
    public StructureType<?> m_213658_() {
        throw new UnsupportedOperationException("jigsaw structure type is not registered in the stand-in");
    }

    /**
     * Only one piece sized from the pool is placed, and maxDepth and useExpansionHack are never
     * read, unlike Minecraft, which grows the structure through jigsaw connections up to that
     * depth.
     */
    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        StructureTemplatePool pool = startPool.m_203334_();
        Rotation rotation = Rotation.values()[context.f_226626_().m_188503_(Rotation.values().length)];
        int y = startHeight.m_213859_(context.f_226626_(), new WorldGenerationContext(context.f_226622_(), context.f_226629_()));
        BlockPos origin = new BlockPos(context.f_226628_().f_45578_ << 4, y, context.f_226628_().f_45579_ << 4);
        StructurePlaceSettings settings = new StructurePlaceSettings().m_74379_(rotation);
        BlockPos a = StructureTemplate.m_74563_(settings, new BlockPos(0, 0, 0)).m_121955_(origin);
        BlockPos b = StructureTemplate.m_74563_(settings, new BlockPos(pool.sizeX() - 1, pool.sizeY() - 1, pool.sizeZ() - 1)).m_121955_(origin);
        BoundingBox box = new BoundingBox(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_());
        PoolElementStructurePiece piece = new PoolElementStructurePiece(origin, rotation, box);
        int centerX = (box.m_162395_() + box.m_162399_()) / 2;
        int centerZ = (box.m_162398_() + box.m_162401_()) / 2;
        int surfaceY = y;
        if (projectStartToHeightmap != null) {
            surfaceY = y + context.f_226622_().m_214096_(centerX, centerZ, projectStartToHeightmap, context.f_226629_(), context.f_226624_());
            piece.m_6324_(0, surfaceY - 1 - box.m_162396_(), 0);
        }
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        builder.m_142679_(piece);
        return Optional.of(new GenerationStub(new BlockPos(centerX, surfaceY, centerZ), builder));
    }
}
