/*
 * Makes escort-tagged basic vampires call defendVillage(null); PatrolFollowHandler invokes this on
 * every vampire tick it processes.
 */
package co.ralsaren.hunterpatrols;

import de.teamlapen.vampirism.entity.vampire.BasicVampireEntity;

public final class PatrolVampireAI {
    private PatrolVampireAI() {
    }

    public static void keepPatrolVampireBrave(BasicVampireEntity vampire) {
        if (vampire.getPersistentData().m_128471_("vco_vampire_patrol_escort")) {
            vampire.defendVillage(null);
        }
    }
}
