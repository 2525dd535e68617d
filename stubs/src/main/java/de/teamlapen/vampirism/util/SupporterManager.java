// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.util;

import de.teamlapen.vampirism.api.VReference;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class SupporterManager {
    public static final int TYPES = 3;

    private static final List<Supporter> SUPPORTERS = new ArrayList<>(List.of(
            new Supporter(VReference.HUNTER_FACTION_ID, "Aldric", "aldric", 1),
            new Supporter(VReference.HUNTER_FACTION_ID, "Mirela", "mirela", 2),
            new Supporter(VReference.HUNTER_FACTION_ID, "Tobias", "tobias", 3),
            new Supporter(VReference.VAMPIRE_FACTION_ID, "Ilinca", "ilinca", 1),
            new Supporter(VReference.VAMPIRE_FACTION_ID, "Corvin", "corvin", 2),
            new Supporter(VReference.VAMPIRE_FACTION_ID, "Sabine", "sabine", 3)));

    private SupporterManager() {
    }

    public static synchronized Stream<Supporter> getSupporter() {
        return new ArrayList<>(SUPPORTERS).stream();
    }

    public static synchronized void setSupporters(List<Supporter> supporters) {
        SUPPORTERS.clear();
        SUPPORTERS.addAll(supporters);
    }

    public record Supporter(ResourceLocation faction, String name, String texture, int typeId) {
    }
}
