// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api;

import de.teamlapen.vampirism.api.entity.factions.IFactionRegistry;
import de.teamlapen.vampirism.VampirismMod;
import de.teamlapen.vampirism.entity.factions.FactionRegistry;

public final class VampirismAPI {
    private static final FactionRegistry FACTIONS = new FactionRegistry();

    private VampirismAPI() {
    }

    /**
     * The faction registry, with the hunter, vampire and werewolf factions registered (the first
     * call starts the stand-ins up if the host has not yet).
     */
    public static IFactionRegistry factionRegistry() {
        VampirismMod.bootstrap();
        return FACTIONS;
    }

    /**
     * The registry itself, for the factions to register into.
     */
    public static FactionRegistry factionRegistryImpl() {
        return FACTIONS;
    }
}
