// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.api.entities.werewolf;

public interface IVillagerTransformable {
    boolean isWerewolfFaction();

    void setWerewolfFaction(boolean werewolf);
}
