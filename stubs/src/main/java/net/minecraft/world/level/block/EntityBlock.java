// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A block that has a block entity; the level creates it when the block is placed. */
public interface EntityBlock {
    /** newBlockEntity */
    BlockEntity m_142194_(BlockPos pos, BlockState state);
}
