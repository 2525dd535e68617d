// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity.vampire;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.entity.IVillageCaptureEntity;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.api.entity.factions.IFactionEntity;
import de.teamlapen.vampirism.api.world.ICaptureAttributes;
import de.teamlapen.vampirism.entity.CaptureState;
import de.teamlapen.vampirism.entity.VampirismEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class VampireBaseEntity extends VampirismEntity implements IFactionEntity, IVillageCaptureEntity {
    private final CaptureState capture = new CaptureState();

    protected VampireBaseEntity(EntityType<? extends VampireBaseEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public IFaction<?> getFaction() {
        return VReference.VAMPIRE_FACTION;
    }

    @Override
    public void attackVillage(ICaptureAttributes attributes) {
        this.capture.attack(attributes);
    }

    @Override
    public void defendVillage(ICaptureAttributes attributes) {
        this.capture.defend(attributes);
    }

    @Override
    public ICaptureAttributes getCaptureInfo() {
        return this.capture.info();
    }

    @Override
    public AABB getTargetVillageArea() {
        return this.capture.area();
    }

    @Override
    public boolean isAttackingVillage() {
        return this.capture.attacking();
    }

    @Override
    public boolean isDefendingVillage() {
        return this.capture.defending();
    }

    @Override
    public void stopVillageAttackDefense() {
        this.capture.stop();
    }
}
