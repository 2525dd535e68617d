/*
 * Keeps one compound tag per totem village in the level's saved data, creates it on first request
 * and writes it under Villages when the level saves. Callers edit the returned tags in place and
 * must mark the store dirty for their changes to be saved.
 */
package co.ralsaren.totem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class TotemStore extends SavedData {
    final CompoundTag villages;

    public TotemStore() {
        this(new CompoundTag());
    }

    private TotemStore(CompoundTag villages) {
        this.villages = villages;
    }

    public static TotemStore get(ServerLevel level) {
        return level.m_8895_().m_164861_(TotemStore::load, TotemStore::new, "vco_totem_garrisons");
    }

    private static TotemStore load(CompoundTag tag) {
        return new TotemStore(tag.m_128469_("Villages"));
    }

    /**
     * Creates an empty entry on first lookup and marks the store dirty so the new entry is saved.
     */
    public CompoundTag village(long pos) {
        String key = Long.toString(pos);
        if (!villages.m_128441_(key)) {
            villages.m_128365_(key, new CompoundTag());
            m_77762_();
        }
        return villages.m_128469_(key);
    }

    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128365_("Villages", villages);
        return tag;
    }
}
