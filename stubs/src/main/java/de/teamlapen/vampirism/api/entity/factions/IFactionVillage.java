// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api.entity.factions;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

/**
 * Village data of a faction: the banner it flies and the entity types it sends to capture or
 * guard a village.
 */
public interface IFactionVillage {

    /**
     * A fresh banner stack each call.
     */
    ItemStack getBanner();

    /**
     * Capture entity types; a totem picks one of them at random.
     */
    List<Supplier<? extends EntityType<? extends Mob>>> getCaptureEntries();
}
