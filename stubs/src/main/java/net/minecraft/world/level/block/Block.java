// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;
    private String descriptionId;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        // Each block has exactly one state here, with no properties. Minecraft builds a state
        // definition with one state for each combination of property values.
        this.defaultState = new BlockState(this);
    }

    public BlockBehaviour.Properties properties() {
        return properties;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    public static Block m_49814_(Item item) {
        return item instanceof BlockItem blockItem ? blockItem.m_40614_() : Blocks.f_50016_;
    }

    @Override
    public Item m_5456_() {
        return Item.m_41439_(this);
    }

    public String m_7705_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(this);
            descriptionId = "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    public Component m_49954_() {
        return Component.m_237115_(m_7705_());
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.m_7981_(this) + "}";
    }
}
