// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.item;

import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.Block;

public class BannerItem extends BlockItem {
    private final Block wallBlock;

    public BannerItem(Block block, Block wallBlock, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
    }

    public DyeColor m_40545_() {
        return ((BannerBlock) m_40614_()).m_48674_();
    }
}
