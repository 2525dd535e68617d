// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item f_41852_ = register("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));

    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));

    /**
     * These block items are plain Item objects with no block, so m_41439_ cannot map a block to
     * them, unlike Minecraft, where they are block items.
     */
    public static final Item f_41913_ = register("iron_block", new Item(new Item.Properties()));

    public static final Item f_41912_ = register("gold_block", new Item(new Item.Properties()));

    public static final Item f_41959_ = register("diamond_block", new Item(new Item.Properties()));

    public static final Item f_42110_ = register("emerald_block", new Item(new Item.Properties()));

    /**
     * Swords and armour pieces are plain Item objects that only carry durability, unlike
     * Minecraft's sword and armour item classes.
     */
    public static final Item f_42383_ = register("iron_sword", new Item(new Item.Properties().m_41503_(250)));

    public static final Item f_42388_ = register("diamond_sword", new Item(new Item.Properties().m_41503_(1561)));

    public static final Item f_42393_ = register("netherite_sword", new Item(new Item.Properties().m_41503_(2031)));

    public static final Item f_42472_ = register("diamond_helmet", new Item(new Item.Properties().m_41503_(363)));

    public static final Item f_42473_ = register("diamond_chestplate", new Item(new Item.Properties().m_41503_(528)));

    public static final Item f_42474_ = register("diamond_leggings", new Item(new Item.Properties().m_41503_(495)));

    public static final Item f_42475_ = register("diamond_boots", new Item(new Item.Properties().m_41503_(429)));

    /**
     * Each banner item gets its standing banner block as its wall block too, where Minecraft
     * passes the separate wall banner block.
     */
    public static final Item WHITE_BANNER = register("white_banner", new BannerItem(Blocks.WHITE_BANNER, Blocks.WHITE_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item ORANGE_BANNER = register("orange_banner", new BannerItem(Blocks.ORANGE_BANNER, Blocks.ORANGE_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item MAGENTA_BANNER = register("magenta_banner", new BannerItem(Blocks.MAGENTA_BANNER, Blocks.MAGENTA_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item LIGHT_BLUE_BANNER = register("light_blue_banner", new BannerItem(Blocks.LIGHT_BLUE_BANNER, Blocks.LIGHT_BLUE_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item YELLOW_BANNER = register("yellow_banner", new BannerItem(Blocks.YELLOW_BANNER, Blocks.YELLOW_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item LIME_BANNER = register("lime_banner", new BannerItem(Blocks.LIME_BANNER, Blocks.LIME_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item PINK_BANNER = register("pink_banner", new BannerItem(Blocks.PINK_BANNER, Blocks.PINK_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item GRAY_BANNER = register("gray_banner", new BannerItem(Blocks.GRAY_BANNER, Blocks.GRAY_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item LIGHT_GRAY_BANNER = register("light_gray_banner", new BannerItem(Blocks.LIGHT_GRAY_BANNER, Blocks.LIGHT_GRAY_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item CYAN_BANNER = register("cyan_banner", new BannerItem(Blocks.CYAN_BANNER, Blocks.CYAN_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item PURPLE_BANNER = register("purple_banner", new BannerItem(Blocks.PURPLE_BANNER, Blocks.PURPLE_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item BLUE_BANNER = register("blue_banner", new BannerItem(Blocks.BLUE_BANNER, Blocks.BLUE_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item BROWN_BANNER = register("brown_banner", new BannerItem(Blocks.BROWN_BANNER, Blocks.BROWN_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item GREEN_BANNER = register("green_banner", new BannerItem(Blocks.GREEN_BANNER, Blocks.GREEN_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item RED_BANNER = register("red_banner", new BannerItem(Blocks.RED_BANNER, Blocks.RED_BANNER, new Item.Properties().m_41487_(16)));
    public static final Item BLACK_BANNER = register("black_banner", new BannerItem(Blocks.BLACK_BANNER, Blocks.BLACK_BANNER, new Item.Properties().m_41487_(16)));

    private Items() {
    }

    private static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", id), item);
    }
}
