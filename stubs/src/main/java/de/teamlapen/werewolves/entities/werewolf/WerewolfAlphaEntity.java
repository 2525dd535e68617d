// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.entities.werewolf;

import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.api.entity.factions.IFactionEntity;
import de.teamlapen.vampirism.entity.VampirismEntity;
import de.teamlapen.werewolves.api.WReference;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class WerewolfAlphaEntity extends VampirismEntity implements IFactionEntity {
    public static final int MAX_LEVEL = 4;
    private int entityLevel;

    public WerewolfAlphaEntity(EntityType<? extends WerewolfAlphaEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder getAttributeBuilder() {
        return attributes(60, 0.3, 8, 4);
    }

    public static boolean spawnPredicateAlpha(EntityType<? extends WerewolfAlphaEntity> type, ServerLevelAccessor level,
                                              MobSpawnType reason, BlockPos pos, RandomSource random) {
        if (level instanceof ServerLevel serverLevel && serverLevel.m_46791_() == Difficulty.PEACEFUL) {
            return false;
        }
        return true;
    }

    @Override
    public IFaction<?> getFaction() {
        return WReference.WEREWOLF_FACTION;
    }

    public int getEntityLevel() {
        return this.entityLevel;
    }

    public int getMaxEntityLevel() {
        return MAX_LEVEL;
    }

    public void setEntityLevel(int level) {
        this.entityLevel = Math.max(0, Math.min(MAX_LEVEL, level));
        AttributeInstance health = this.m_21051_(Attributes.f_22276_);
        if (health != null) {
            health.m_22100_(60 + 10 * this.entityLevel);
            if (this.m_21223_() > this.m_21233_()) {
                this.m_21153_(this.m_21233_());
            }
        }
        AttributeInstance damage = this.m_21051_(Attributes.f_22281_);
        if (damage != null) {
            damage.m_22100_(8 + 2 * this.entityLevel);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("level", this.entityLevel);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("level")) {
            this.setEntityLevel(tag.m_128451_("level"));
        }
    }
}
