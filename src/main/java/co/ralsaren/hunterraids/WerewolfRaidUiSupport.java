package co.ralsaren.hunterraids;

import de.teamlapen.werewolves.api.WReference;

/**
 * Werewolf wording for the raid messages and boss bar, which VanillaStyleRaidHandler otherwise
 * gives the vampire text.
 */
public final class WerewolfRaidUiSupport {

    private WerewolfRaidUiSupport() {
    }

    /**
     * The wave message label: "Оборотни" for the werewolf faction, label unchanged otherwise.
     */
    public static String factionLabel(Object faction, String label) {
        return faction == WReference.WEREWOLF_FACTION ? "Оборотни" : label;
    }

    /**
     * For a werewolf raid, sets the boss title the way setBossTitle does for the others: wave 0
     * or below is the preparation, waves 1..5 read "N/5". Returns true for a werewolf raid even
     * if setting failed (logged through diagnose), false for any other faction.
     */
    public static boolean trySetBossTitle(Object totem, Object faction, int wave) {
        if (faction != WReference.WEREWOLF_FACTION) {
            return false;
        }
        String title = "Рейд оборотней" + (wave <= 0 ? " • подготовка" : " • Волна " + wave + "/5");
        try {
            VanillaStyleRaidHandler.bossTitle(totem, title);
        } catch (Throwable error) {
            VanillaStyleRaidHandler.diagnose(error);
        }
        return true;
    }
}
