// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Minecraft's processors also have a per-block hook, which is absent here; only this list-level
 * pass exists.
 */
public abstract class StructureProcessor {
    protected abstract StructureProcessorType<?> m_6953_();

    public List<StructureTemplate.StructureBlockInfo> m_276976_(ServerLevelAccessor level, BlockPos piecePos, BlockPos pivotPos,
                                                               List<StructureTemplate.StructureBlockInfo> originalBlockInfos,
                                                               List<StructureTemplate.StructureBlockInfo> processedBlockInfos,
                                                               StructurePlaceSettings settings) {
        return processedBlockInfos;
    }
}
