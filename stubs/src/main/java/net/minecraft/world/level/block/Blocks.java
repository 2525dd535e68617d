// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_280658_()));

    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_()));

    /**
     * Grass, ice and magma are plain Blocks here, without Minecraft's spreading, melting or
     * contact damage.
     */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_()));

    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_()));

    public static final Block f_50652_ = register("cobblestone", new Block(Properties.m_284310_()));

    public static final Block f_50741_ = register("spruce_planks", new Block(Properties.m_284310_()));

    public static final Block f_50745_ = register("dark_oak_planks", new Block(Properties.m_284310_()));

    public static final Block f_50005_ = register("stripped_spruce_log", new Block(Properties.m_284310_()));

    /**
     * Water is a plain Block here carrying a fluid state, where Minecraft uses a liquid block that
     * flows.
     */
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().liquid(FluidState.WATER)));

    public static final Block f_50126_ = register("ice", new Block(Properties.m_284310_()));

    public static final Block f_50450_ = register("magma_block", new Block(Properties.m_284310_()));

    /**
     * Fire is a plain Block here, so it does not burn, spread or go out as it does in Minecraft.
     */
    public static final Block f_50083_ = register("fire", new Block(Properties.m_284310_().m_60910_()));

    /**
     * Campfire is a plain Block here, not an entity block as in Minecraft, so Level.setBlock
     * creates no block entity for it.
     */
    public static final Block f_50683_ = register("campfire", new Block(Properties.m_284310_().m_60955_()));

    public static final Block WHITE_BANNER = register("white_banner", new BannerBlock(DyeColor.WHITE, Properties.m_284310_().m_60910_()));
    public static final Block ORANGE_BANNER = register("orange_banner", new BannerBlock(DyeColor.ORANGE, Properties.m_284310_().m_60910_()));
    public static final Block MAGENTA_BANNER = register("magenta_banner", new BannerBlock(DyeColor.MAGENTA, Properties.m_284310_().m_60910_()));
    public static final Block LIGHT_BLUE_BANNER = register("light_blue_banner", new BannerBlock(DyeColor.LIGHT_BLUE, Properties.m_284310_().m_60910_()));
    public static final Block YELLOW_BANNER = register("yellow_banner", new BannerBlock(DyeColor.YELLOW, Properties.m_284310_().m_60910_()));
    public static final Block LIME_BANNER = register("lime_banner", new BannerBlock(DyeColor.LIME, Properties.m_284310_().m_60910_()));
    public static final Block PINK_BANNER = register("pink_banner", new BannerBlock(DyeColor.PINK, Properties.m_284310_().m_60910_()));
    public static final Block GRAY_BANNER = register("gray_banner", new BannerBlock(DyeColor.GRAY, Properties.m_284310_().m_60910_()));
    public static final Block LIGHT_GRAY_BANNER = register("light_gray_banner", new BannerBlock(DyeColor.LIGHT_GRAY, Properties.m_284310_().m_60910_()));
    public static final Block CYAN_BANNER = register("cyan_banner", new BannerBlock(DyeColor.CYAN, Properties.m_284310_().m_60910_()));
    public static final Block PURPLE_BANNER = register("purple_banner", new BannerBlock(DyeColor.PURPLE, Properties.m_284310_().m_60910_()));
    public static final Block BLUE_BANNER = register("blue_banner", new BannerBlock(DyeColor.BLUE, Properties.m_284310_().m_60910_()));
    public static final Block BROWN_BANNER = register("brown_banner", new BannerBlock(DyeColor.BROWN, Properties.m_284310_().m_60910_()));
    public static final Block GREEN_BANNER = register("green_banner", new BannerBlock(DyeColor.GREEN, Properties.m_284310_().m_60910_()));
    public static final Block RED_BANNER = register("red_banner", new BannerBlock(DyeColor.RED, Properties.m_284310_().m_60910_()));
    public static final Block BLACK_BANNER = register("black_banner", new BannerBlock(DyeColor.BLACK, Properties.m_284310_().m_60910_()));

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation("minecraft", id), block);
    }
}
