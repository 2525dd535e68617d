// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Data kept per world in the world folder; written on save when marked dirty. */
public abstract class SavedData {
    private boolean dirty;

    /** save: writes this data into the given tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() {
        this.dirty = true;
    }

    /** Host helper: sets or clears the dirty flag. */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Host helper: whether the data changed since it was last saved. */
    public boolean isDirty() {
        return dirty;
    }
}
