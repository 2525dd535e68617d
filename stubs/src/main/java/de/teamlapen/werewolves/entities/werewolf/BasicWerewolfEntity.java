// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.entities.werewolf;

import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.entity.VillageCaptureEntity;
import de.teamlapen.werewolves.api.WReference;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public abstract class BasicWerewolfEntity extends VillageCaptureEntity {
    private final WerewolfForm form;

    protected BasicWerewolfEntity(EntityType<? extends BasicWerewolfEntity> type, Level level, WerewolfForm form) {
        super(type, level);
        this.form = form;
    }

    public static AttributeSupplier.Builder getAttributeBuilder() {
        return attributes(30, 0.3, 5, 2);
    }

    public WerewolfForm getForm() {
        return this.form;
    }

    @Override
    public IFaction<?> getFaction() {
        return WReference.WEREWOLF_FACTION;
    }

    public static class Beast extends BasicWerewolfEntity {
        public Beast(EntityType<? extends Beast> type, Level level) {
            super(type, level, WerewolfForm.BEAST);
        }
    }

    public static class Survivalist extends BasicWerewolfEntity {
        public Survivalist(EntityType<? extends Survivalist> type, Level level) {
            super(type, level, WerewolfForm.SURVIVALIST);
        }
    }
}
