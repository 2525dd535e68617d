// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.core;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final RegistryObject<Item> WHITE_PELT_CHESTPLATE = de.teamlapen.vampirism.core.ModItems.register(
            "werewolves", "white_pelt_chestplate", new Item(new Item.Properties()));
    public static final RegistryObject<Item> WEREWOLF_MINION_UPGRADE_SPECIAL = de.teamlapen.vampirism.core.ModItems.register(
            "werewolves", "werewolf_minion_upgrade_special", new Item(new Item.Properties()));

    private ModItems() {
    }
}
