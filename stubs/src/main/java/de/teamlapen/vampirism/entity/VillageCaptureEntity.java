// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity;

import de.teamlapen.vampirism.api.entity.IVillageCaptureEntity;
import de.teamlapen.vampirism.api.entity.factions.IFactionEntity;
import de.teamlapen.vampirism.api.world.ICaptureAttributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class VillageCaptureEntity extends VampirismEntity implements IFactionEntity, IVillageCaptureEntity {
    private ICaptureAttributes captureInfo;
    private boolean attacking;

    protected VillageCaptureEntity(EntityType<? extends VillageCaptureEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void attackVillage(ICaptureAttributes attributes) {
        this.captureInfo = attributes;
        this.attacking = true;
    }

    @Override
    public void defendVillage(ICaptureAttributes attributes) {
        this.captureInfo = attributes;
        this.attacking = false;
    }

    @Override
    public ICaptureAttributes getCaptureInfo() {
        return this.captureInfo;
    }

    @Override
    public AABB getTargetVillageArea() {
        return this.captureInfo == null ? null : this.captureInfo.getVillageArea();
    }

    @Override
    public boolean isAttackingVillage() {
        return this.captureInfo != null && this.attacking;
    }

    @Override
    public boolean isDefendingVillage() {
        return this.captureInfo != null && !this.attacking;
    }

    @Override
    public void stopVillageAttackDefense() {
        this.captureInfo = null;
    }
}
