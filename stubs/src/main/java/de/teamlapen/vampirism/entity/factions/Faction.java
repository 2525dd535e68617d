// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.entity.factions;

import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.api.entity.factions.IFactionVillage;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

public class Faction<T> implements IFaction<T> {
    private final ResourceLocation id;
    private final String name;
    private final String namePlural;
    private final Village village;

    public Faction(ResourceLocation id, String name, String namePlural, Supplier<ItemStack> banner,
                   List<Supplier<? extends EntityType<? extends Mob>>> captureEntries) {
        this.id = id;
        this.name = name;
        this.namePlural = namePlural;
        this.village = new Village(banner, captureEntries);
    }

    @Override
    public ResourceLocation getID() {
        return this.id;
    }

    @Override
    public Component getName() {
        return Component.m_237113_(this.name);
    }

    @Override
    public Component getNamePlural() {
        return Component.m_237113_(this.namePlural);
    }

    @Override
    public IFactionVillage getVillageData() {
        return this.village;
    }

    @Override
    public String toString() {
        return "Faction{" + this.id + "}";
    }

    private record Village(Supplier<ItemStack> banner,
                           List<Supplier<? extends EntityType<? extends Mob>>> captureEntries) implements IFactionVillage {
        @Override
        public ItemStack getBanner() {
            return this.banner.get();
        }

        @Override
        public List<Supplier<? extends EntityType<? extends Mob>>> getCaptureEntries() {
            return this.captureEntries;
        }
    }
}
