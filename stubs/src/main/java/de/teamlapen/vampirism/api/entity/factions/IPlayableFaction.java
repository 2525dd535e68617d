// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api.entity.factions;

public interface IPlayableFaction<T> extends IFaction<T> {
    int getHighestLordLevel();
}
