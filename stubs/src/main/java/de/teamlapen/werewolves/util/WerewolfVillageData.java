// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.util;

import de.teamlapen.vampirism.core.ModItems;

import net.minecraft.world.item.ItemStack;

public final class WerewolfVillageData {
    private WerewolfVillageData() {
    }

    public static ItemStack createBanner() {
        return ModItems.banner("werewolf");
    }
}
