// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity.factions;

import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.api.entity.factions.IPlayableFaction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class FactionPlayerHandler {
    private static final String KEY = "vampirism_faction";
    private final Player player;

    private FactionPlayerHandler(Player player) {
        this.player = player;
    }

    /**
     * Builds a new wrapper on every call, with all state kept in the player's persistent NBT,
     * unlike Vampirism, where the handler is a capability attached to the player.
     */
    public static FactionPlayerHandler get(Player player) {
        return new FactionPlayerHandler(player);
    }

    public Player getPlayer() {
        return this.player;
    }

    private CompoundTag data() {
        CompoundTag persistent = this.player.getPersistentData();
        if (!persistent.m_128441_(KEY)) {
            persistent.m_128365_(KEY, new CompoundTag());
        }
        return persistent.m_128469_(KEY);
    }

    private static IPlayableFaction<?> faction(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        IFaction<?> faction = VampirismAPI.factionRegistry().getFactionByID(new ResourceLocation(id));
        return faction instanceof IPlayableFaction<?> playable ? playable : null;
    }

    public IPlayableFaction<?> getCurrentFaction() {
        return faction(data().m_128461_("faction"));
    }

    public int getCurrentLevel() {
        return getCurrentFaction() == null ? 0 : data().m_128451_("level");
    }

    public boolean isInFaction(IPlayableFaction<?> faction) {
        return faction != null && faction == getCurrentFaction();
    }

    public void setFactionAndLevel(IPlayableFaction<?> faction, int level) {
        CompoundTag data = data();
        if (faction == null || level <= 0) {
            data.m_128473_("faction");
            data.m_128473_("level");
            data.m_128473_("lordLevel");
            data.m_128473_("lordFaction");
            return;
        }
        IPlayableFaction<?> old = getCurrentFaction();
        data.m_128359_("faction", faction.getID().toString());
        data.m_128405_("level", level);
        if (old != faction) {
            data.m_128473_("lordLevel");
            data.m_128473_("lordFaction");
        }
    }

    public int getLordLevel() {
        return data().m_128451_("lordLevel");
    }

    public IPlayableFaction<?> getLordFaction() {
        return getLordLevel() <= 0 ? null : faction(data().m_128461_("lordFaction"));
    }

    public boolean setLordLevel(int level) {
        IPlayableFaction<?> current = getCurrentFaction();
        CompoundTag data = data();
        if (level <= 0) {
            data.m_128473_("lordLevel");
            data.m_128473_("lordFaction");
            return true;
        }
        if (current == null) {
            return false;
        }
        data.m_128405_("lordLevel", Math.min(level, current.getHighestLordLevel()));
        data.m_128359_("lordFaction", current.getID().toString());
        return true;
    }

    public void setLordFaction(IPlayableFaction<?> faction) {
        if (faction == null) {
            data().m_128473_("lordFaction");
        } else {
            data().m_128359_("lordFaction", faction.getID().toString());
        }
    }
}
