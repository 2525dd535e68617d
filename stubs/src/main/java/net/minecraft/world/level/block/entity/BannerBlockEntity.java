// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class BannerBlockEntity extends BlockEntity {
    /**
     * This type lists no valid blocks here, while Minecraft's banner type names every standing and
     * wall banner.
     */
    public static final BlockEntityType<BannerBlockEntity> TYPE = new BlockEntityType<>(BannerBlockEntity::new, java.util.Set.of());
    private DyeColor baseColor;
    private ListTag itemPatterns;

    public BannerBlockEntity(BlockPos pos, BlockState state) {
        this(pos, state, DyeColor.WHITE);
    }

    public BannerBlockEntity(BlockPos pos, BlockState state, DyeColor color) {
        super(TYPE, pos, state);
        this.baseColor = color;
    }

    /**
     * The stack's custom name is ignored here, and load and save also skip CustomName, while
     * Minecraft's banner keeps that name.
     */
    public void m_58489_(ItemStack stack, DyeColor color) {
        this.baseColor = color;
        CompoundTag blockEntityTag = stack.m_41737_("BlockEntityTag");
        this.itemPatterns = blockEntityTag != null && blockEntityTag.m_128425_("Patterns", 9)
                ? blockEntityTag.m_128437_("Patterns", 10).m_6426_() : null;
    }

    public DyeColor m_155044_() {
        return baseColor;
    }

    public ListTag getItemPatterns() {
        return itemPatterns;
    }

    public ItemStack m_155045_() {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation("minecraft", baseColor.m_41065_() + "_banner")));
        if (itemPatterns != null && !itemPatterns.isEmpty()) {
            stack.m_41698_("BlockEntityTag").m_128365_("Patterns", itemPatterns.m_6426_());
        }
        return stack;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        itemPatterns = tag.m_128425_("Patterns", 9) ? tag.m_128437_("Patterns", 10).m_6426_() : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        if (itemPatterns != null) {
            tag.m_128365_("Patterns", itemPatterns.m_6426_());
        }
    }
}
