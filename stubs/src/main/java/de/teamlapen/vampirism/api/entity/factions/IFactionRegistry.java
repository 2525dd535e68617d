// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api.entity.factions;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface IFactionRegistry {
    IFaction<?> getFaction(Entity entity);

    IFaction<?> getFactionByID(ResourceLocation id);

    Collection<IFaction<?>> getFactions();
}
