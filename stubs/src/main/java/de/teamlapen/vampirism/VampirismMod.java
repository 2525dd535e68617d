// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.core.ModBlocks;
import de.teamlapen.vampirism.core.ModEffects;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.core.ModItems;
import de.teamlapen.werewolves.api.WReference;

public final class VampirismMod {
    private static boolean done;

    private VampirismMod() {
    }

    public static synchronized void bootstrap() {
        if (done) {
            return;
        }
        done = true;
        ModItems.MOTHER_CORE.getId();
        ModBlocks.TOTEM_TOP.m_49966_();
        de.teamlapen.werewolves.core.ModItems.WHITE_PELT_CHESTPLATE.getId();
        ModEffects.BAD_OMEN_HUNTER.getId();
        de.teamlapen.werewolves.core.ModEffects.LUPUS_SANGUINEM.getId();
        ModEntities.HUNTER.getId();
        de.teamlapen.werewolves.core.ModEntities.WEREWOLF_BEAST.getId();
        VReference.init();
        WReference.init();
    }
}
