// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.core;

import de.teamlapen.vampirism.blocks.TotemTopBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers each block directly at class load and keeps the block itself in the field, unlike
 * Vampirism, whose ModBlocks fields are RegistryObjects filled by a DeferredRegister.
 */
public final class ModBlocks {
    public static final TotemTopBlock TOTEM_TOP = register("totem_top",
            new TotemTopBlock(false, new ResourceLocation("none")));
    public static final TotemTopBlock TOTEM_TOP_VAMPIRISM_HUNTER = register("totem_top_vampirism_hunter",
            new TotemTopBlock(false, new ResourceLocation("vampirism", "hunter")));
    public static final TotemTopBlock TOTEM_TOP_VAMPIRISM_VAMPIRE = register("totem_top_vampirism_vampire",
            new TotemTopBlock(false, new ResourceLocation("vampirism", "vampire")));
    public static final TotemTopBlock TOTEM_TOP_WEREWOLVES_WEREWOLF = register("totem_top_werewolves_werewolf",
            new TotemTopBlock(false, new ResourceLocation("werewolves", "werewolf")));
    public static final Block ALTAR_CLEANSING = register("altar_cleansing",
            new Block(BlockBehaviour.Properties.m_284310_()));

    private ModBlocks() {
    }

    private static <T extends Block> T register(String name, T block) {
        return Registry.m_122965_(BuiltInRegistries.BLOCK, new ResourceLocation("vampirism", name), block);
    }
}
