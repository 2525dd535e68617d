package co.ralsaren.hunterpatrols;

import co.ralsaren.lunar.LunarEvents;

/**
 * Chances for the werewolf patrol check, read from WerewolfPatrolHandler's constants. A test build
 * (the fast-spawn marker, LunarEvents.fast) uses the figures /vco_test event status reports.
 */
public final class PatrolChanceSupport {
    private PatrolChanceSupport() {
    }

    /**
     * 5% outside and 10% inside the werewolf forest; in a test build 50% outside and 100% inside.
     */
    public static float werewolfPatrolChance(boolean forest) {
        if (LunarEvents.fast()) {
            return forest ? 1.0f : 0.5f;
        }
        return forest ? WerewolfPatrolHandler.FOREST_CHANCE : WerewolfPatrolHandler.NORMAL_CHANCE;
    }

    /**
     * The chance that every escort of a new werewolf patrol carries a banner, the same inside and
     * outside the forest.
     */
    public static float werewolfFullBannerChance(boolean forest) {
        return WerewolfPatrolHandler.FULL_BANNER_CHANCE;
    }
}
