// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api;

import de.teamlapen.vampirism.api.entity.factions.IPlayableFaction;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.core.ModItems;
import de.teamlapen.vampirism.entity.factions.PlayableFaction;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class VReference {
    public static final ResourceLocation HUNTER_FACTION_ID = new ResourceLocation("vampirism", "hunter");
    public static final ResourceLocation VAMPIRE_FACTION_ID = new ResourceLocation("vampirism", "vampire");

    public static final IPlayableFaction<Object> HUNTER_FACTION = VampirismAPI.factionRegistryImpl().register(
            new PlayableFaction<>(HUNTER_FACTION_ID, "Hunter", "Hunters", 5,
                    () -> ModItems.banner("hunter"),
                    List.of(ModEntities.HUNTER)));
    public static final IPlayableFaction<Object> VAMPIRE_FACTION = VampirismAPI.factionRegistryImpl().register(
            new PlayableFaction<>(VAMPIRE_FACTION_ID, "Vampire", "Vampires", 5,
                    () -> ModItems.banner("vampire"),
                    List.of(ModEntities.VAMPIRE)));

    private VReference() {
    }

    public static void init() {
    }
}
