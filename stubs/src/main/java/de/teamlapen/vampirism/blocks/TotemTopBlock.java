// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.blocks;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TotemTopBlock extends Block implements EntityBlock {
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

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TotemBlockEntity(pos, state);
    }
}
