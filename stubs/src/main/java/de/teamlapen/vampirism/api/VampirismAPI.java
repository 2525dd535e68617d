// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api;

import de.teamlapen.vampirism.api.entity.factions.IFactionRegistry;
import de.teamlapen.vampirism.VampirismMod;
import de.teamlapen.vampirism.entity.factions.FactionRegistry;

public final class VampirismAPI {
    private static final FactionRegistry FACTIONS = new FactionRegistry();

    private VampirismAPI() {
    }

    public static IFactionRegistry factionRegistry() {
        VampirismMod.bootstrap();
        return FACTIONS;
    }

    public static FactionRegistry factionRegistryImpl() {
        return FACTIONS;
    }
}
