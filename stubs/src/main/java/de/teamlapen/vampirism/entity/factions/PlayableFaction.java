// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity.factions;

import de.teamlapen.vampirism.api.entity.factions.IPlayableFaction;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

public class PlayableFaction<T> extends Faction<T> implements IPlayableFaction<T> {
    private final int highestLordLevel;

    public PlayableFaction(ResourceLocation id, String name, String namePlural, int highestLordLevel,
                           Supplier<ItemStack> banner,
                           List<Supplier<? extends EntityType<? extends Mob>>> captureEntries) {
        super(id, name, namePlural, banner, captureEntries);
        this.highestLordLevel = highestLordLevel;
    }

    @Override
    public int getHighestLordLevel() {
        return this.highestLordLevel;
    }
}
