// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.entities.werewolf;

import de.teamlapen.vampirism.api.entity.IVillageCaptureEntity;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.api.entity.factions.IFactionEntity;
import de.teamlapen.vampirism.api.world.ICaptureAttributes;
import de.teamlapen.vampirism.entity.CaptureState;
import de.teamlapen.vampirism.entity.VampirismEntity;
import de.teamlapen.werewolves.api.WReference;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class BasicWerewolfEntity extends VampirismEntity implements IFactionEntity, IVillageCaptureEntity {
    private final CaptureState capture = new CaptureState();

    protected BasicWerewolfEntity(EntityType<? extends BasicWerewolfEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder getAttributeBuilder() {
        return attributes(30, 0.3, 5, 2);
    }

    public abstract WerewolfForm getForm();

    @Override
    public IFaction<?> getFaction() {
        return WReference.WEREWOLF_FACTION;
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

    public static class Beast extends BasicWerewolfEntity {
        public Beast(EntityType<? extends Beast> type, Level level) {
            super(type, level);
        }

        @Override
        public WerewolfForm getForm() {
            return WerewolfForm.BEAST;
        }
    }

    public static class Survivalist extends BasicWerewolfEntity {
        public Survivalist(EntityType<? extends Survivalist> type, Level level) {
            super(type, level);
        }

        @Override
        public WerewolfForm getForm() {
            return WerewolfForm.SURVIVALIST;
        }
    }
}
