// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return block.properties().air;
    }

    public boolean m_280296_() {
        return block.properties().solid;
    }

    /**
     * Face sturdiness is just the solid flag here, with level, position and face ignored, unlike
     * Minecraft, which tests the block's shape.
     */
    public boolean m_60783_(Object level, BlockPos pos, Direction face) {
        return block.properties().solid;
    }

    public VoxelShape m_60812_(Object level, BlockPos pos) {
        return block.properties().hasCollision ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    public FluidState m_60819_() {
        return block.properties().fluid;
    }

    public boolean m_155947_() {
        return block instanceof EntityBlock;
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}
