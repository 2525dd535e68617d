// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity.hunter;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.entity.VillageCaptureEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class HunterBaseEntity extends VillageCaptureEntity {
    protected HunterBaseEntity(EntityType<? extends HunterBaseEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public IFaction<?> getFaction() {
        return VReference.HUNTER_FACTION;
    }
}
