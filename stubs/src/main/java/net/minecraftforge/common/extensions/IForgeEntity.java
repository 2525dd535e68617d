// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.common.extensions;

import net.minecraft.nbt.CompoundTag;

/** Forge's additions to Entity; Entity implements it. */
public interface IForgeEntity {
    /** Extra data of this entity that mods keep; saved and loaded with the entity ("ForgeData"). */
    CompoundTag getPersistentData();
}
