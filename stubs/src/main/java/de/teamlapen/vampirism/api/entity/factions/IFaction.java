// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api.entity.factions;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface IFaction<T> {
    ResourceLocation getID();

    Component getName();

    Component getNamePlural();

    IFactionVillage getVillageData();
}
