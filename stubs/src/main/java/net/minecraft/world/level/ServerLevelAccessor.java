// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** What structure processors and spawn finalisation see of a server level. */
public interface ServerLevelAccessor extends LevelHeightAccessor {
    /** getLevel: the server level behind this accessor. */
    ServerLevel m_6018_();

    /** getBlockState */
    BlockState m_8055_(BlockPos pos);
}
