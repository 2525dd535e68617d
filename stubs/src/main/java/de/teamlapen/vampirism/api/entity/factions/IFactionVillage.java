// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api.entity.factions;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

public interface IFactionVillage {
    ItemStack getBanner();

    List<Supplier<? extends EntityType<? extends Mob>>> getCaptureEntries();
}
