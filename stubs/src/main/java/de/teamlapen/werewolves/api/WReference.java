// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.api;

import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.api.entity.factions.IPlayableFaction;
import de.teamlapen.vampirism.entity.factions.PlayableFaction;
import de.teamlapen.werewolves.core.ModEntities;
import de.teamlapen.werewolves.util.WerewolfVillageData;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class WReference {
    public static final ResourceLocation WEREWOLF_FACTION_ID = new ResourceLocation("werewolves", "werewolf");

    public static final IPlayableFaction<Object> WEREWOLF_FACTION = VampirismAPI.factionRegistryImpl().register(
            new PlayableFaction<>(WEREWOLF_FACTION_ID, "Werewolf", "Werewolves", 5,
                    WerewolfVillageData::createBanner,
                    List.of(ModEntities.WEREWOLF_BEAST, ModEntities.WEREWOLF_SURVIVALIST)));

    private WReference() {
    }

    public static void init() {
    }
}
