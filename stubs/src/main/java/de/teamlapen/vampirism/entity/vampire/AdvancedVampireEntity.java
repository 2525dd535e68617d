// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity.vampire;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.entity.SupporterAppearance;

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

public class AdvancedVampireEntity extends VampireBaseEntity {
    public static final EntityDataAccessor<Integer> TYPE = SynchedEntityData.m_135353_(AdvancedVampireEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<String> NAME = SynchedEntityData.m_135353_(AdvancedVampireEntity.class, EntityDataSerializers.f_135030_);
    public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.m_135353_(AdvancedVampireEntity.class, EntityDataSerializers.f_135030_);
    private static final SupporterAppearance APPEARANCE = new SupporterAppearance(TYPE, NAME, TEXTURE);

    public AdvancedVampireEntity(EntityType<? extends AdvancedVampireEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        APPEARANCE.define(this.m_20088_());
    }

    public static AttributeSupplier.Builder getAttributeBuilder() {
        return attributes(50, 0.3, 6, 2);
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
        APPEARANCE.pick(this.m_20088_(), this.m_217043_(), VReference.VAMPIRE_FACTION_ID);
        return result;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        APPEARANCE.save(this.m_20088_(), tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        APPEARANCE.load(this.m_20088_(), tag);
    }
}
