// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;

public class PoolElementStructurePiece extends StructurePiece {
    private BlockPos position;
    private final Rotation rotation;

    /**
     * Keeps only position, rotation and box; Minecraft's piece also holds its pool element and
     * junctions.
     */
    public PoolElementStructurePiece(BlockPos position, Rotation rotation, BoundingBox boundingBox) {
        super(boundingBox);
        this.position = position;
        this.rotation = rotation;
    }

    public BlockPos m_72646_() {
        return position;
    }

    public Rotation m_6830_() {
        return rotation;
    }

    @Override
    public void m_6324_(int dx, int dy, int dz) {
        super.m_6324_(dx, dy, dz);
        position = new BlockPos(position.m_123341_() + dx, position.m_123342_() + dy, position.m_123343_() + dz);
    }
}
