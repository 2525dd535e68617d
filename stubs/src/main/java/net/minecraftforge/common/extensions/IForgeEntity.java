// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.common.extensions;

import net.minecraft.nbt.CompoundTag;

public interface IForgeEntity {
    CompoundTag getPersistentData();
}
