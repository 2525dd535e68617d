// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api.entity.factions;

/**
 * A faction a player can join. Lord levels go from 0 to getHighestLordLevel().
 */
public interface IPlayableFaction<T> extends IFaction<T> {

    int getHighestLordLevel();
}
