// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity;

import de.teamlapen.vampirism.util.SupporterManager;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public record SupporterAppearance(EntityDataAccessor<Integer> type, EntityDataAccessor<String> name, EntityDataAccessor<String> texture) {
    public void define(SynchedEntityData data) {
        data.m_135372_(type, 0);
        data.m_135372_(name, "none");
        data.m_135372_(texture, "none");
    }

    public void pick(SynchedEntityData data, RandomSource random, ResourceLocation faction) {
        List<SupporterManager.Supporter> supporters = SupporterManager.getSupporter()
                .filter(s -> faction.equals(s.faction())).toList();
        if (supporters.isEmpty()) {
            data.m_135381_(type, 1 + random.m_188503_(SupporterManager.TYPES));
        } else {
            SupporterManager.Supporter supporter = supporters.get(random.m_188503_(supporters.size()));
            data.m_135381_(type, supporter.typeId());
            data.m_135381_(name, supporter.name());
            data.m_135381_(texture, supporter.texture());
        }
    }

    public void save(SynchedEntityData data, CompoundTag tag) {
        tag.m_128405_("type", data.m_135370_(type));
        tag.m_128359_("name", data.m_135370_(name));
        tag.m_128359_("texture", data.m_135370_(texture));
    }

    public void load(SynchedEntityData data, CompoundTag tag) {
        if (tag.m_128441_("type")) {
            data.m_135381_(type, tag.m_128451_("type"));
        }
        if (tag.m_128441_("name")) {
            data.m_135381_(name, tag.m_128461_("name"));
        }
        if (tag.m_128441_("texture")) {
            data.m_135381_(texture, tag.m_128461_("texture"));
        }
    }
}
