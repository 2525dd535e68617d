// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api;

import de.teamlapen.vampirism.api.entity.factions.IFactionRegistry;
import de.teamlapen.vampirism.entity.factions.FactionRegistry;
import de.teamlapen.werewolves.api.WReference;

public final class VampirismAPI {
    private static final FactionRegistry FACTIONS = new FactionRegistry();

    private VampirismAPI() {
    }

    /**
     * The faction registry, with the hunter, vampire and werewolf factions registered.
     */
    public static IFactionRegistry factionRegistry() {
        VReference.init();
        WReference.init();
        return FACTIONS;
    }

    /**
     * The registry itself, for the factions to register into.
     */
    public static FactionRegistry factionRegistryImpl() {
        return FACTIONS;
    }
}
