// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity.factions;

import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.api.entity.factions.IFactionEntity;
import de.teamlapen.vampirism.api.entity.factions.IFactionRegistry;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class FactionRegistry implements IFactionRegistry {
    private final Map<ResourceLocation, IFaction<?>> factions = new LinkedHashMap<>();

    public synchronized <F extends IFaction<?>> F register(F faction) {
        this.factions.put(faction.getID(), faction);
        return faction;
    }

    @Override
    public IFaction<?> getFaction(Entity entity) {
        if (entity instanceof IFactionEntity factionEntity) {
            return factionEntity.getFaction();
        }
        if (entity instanceof Player player) {
            return FactionPlayerHandler.get(player).getCurrentFaction();
        }
        return null;
    }

    @Override
    public synchronized IFaction<?> getFactionByID(ResourceLocation id) {
        return this.factions.get(id);
    }

    @Override
    public synchronized Collection<IFaction<?>> getFactions() {
        return Collections.unmodifiableCollection(this.factions.values());
    }
}
