// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity.hunter;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.util.SupporterManager;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class AdvancedHunterEntity extends HunterBaseEntity {
    public static final EntityDataAccessor<Integer> TYPE = SynchedEntityData.m_135353_(AdvancedHunterEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<String> NAME = SynchedEntityData.m_135353_(AdvancedHunterEntity.class, EntityDataSerializers.f_135030_);
    public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.m_135353_(AdvancedHunterEntity.class, EntityDataSerializers.f_135030_);

    public AdvancedHunterEntity(EntityType<? extends AdvancedHunterEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.m_20088_().m_135372_(TYPE, 0);
        this.m_20088_().m_135372_(NAME, "none");
        this.m_20088_().m_135372_(TEXTURE, "none");
    }

    public static AttributeSupplier.Builder getAttributeBuilder() {
        return attributes(35, 0.28, 5, 4);
    }

    public int getEntityTextureType() {
        return this.m_20088_().m_135370_(TYPE);
    }

    public String getTextureName() {
        return this.m_20088_().m_135370_(TEXTURE);
    }

    public String getBookName() {
        return this.m_20088_().m_135370_(NAME);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData data, CompoundTag tag) {
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, data, tag);
        List<SupporterManager.Supporter> supporters = SupporterManager.getSupporter()
                .filter(s -> VReference.HUNTER_FACTION_ID.equals(s.faction())).toList();
        if (supporters.isEmpty()) {
            this.m_20088_().m_135381_(TYPE, 1 + this.m_217043_().m_188503_(SupporterManager.TYPES));
        } else {
            SupporterManager.Supporter supporter = supporters.get(this.m_217043_().m_188503_(supporters.size()));
            this.m_20088_().m_135381_(TYPE, supporter.typeId());
            this.m_20088_().m_135381_(NAME, supporter.name());
            this.m_20088_().m_135381_(TEXTURE, supporter.texture());
        }
        return result;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("type", this.getEntityTextureType());
        tag.m_128359_("name", this.getBookName());
        tag.m_128359_("texture", this.getTextureName());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("type")) {
            this.m_20088_().m_135381_(TYPE, tag.m_128451_("type"));
        }
        if (tag.m_128441_("name")) {
            this.m_20088_().m_135381_(NAME, tag.m_128461_("name"));
        }
        if (tag.m_128441_("texture")) {
            this.m_20088_().m_135381_(TEXTURE, tag.m_128461_("texture"));
        }
    }
}
