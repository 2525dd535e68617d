// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.api.entities.werewolf;

/**
 * A villager that may belong to the werewolves and turn into a werewolf on its own. Villager
 * implements it (Werewolves adds it there).
 */
public interface IVillagerTransformable {

    /**
     * Whether the villager is a werewolf that may transform on its own.
     */
    boolean isWerewolfFaction();

    void setWerewolfFaction(boolean werewolf);
}
