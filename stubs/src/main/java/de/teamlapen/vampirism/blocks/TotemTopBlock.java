// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.blocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The top of a village totem; its faction id is "vampirism:none" for a neutral totem.
 */
public class TotemTopBlock extends Block {
    public final ResourceLocation faction;
    private final boolean crafted;

    public TotemTopBlock(boolean crafted, ResourceLocation faction) {
        super(BlockBehaviour.Properties.m_284310_());
        this.crafted = crafted;
        this.faction = faction;
    }

    public boolean isCrafted() {
        return this.crafted;
    }
}
