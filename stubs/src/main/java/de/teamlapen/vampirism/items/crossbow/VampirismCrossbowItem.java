// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.items.crossbow;

import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;

public class VampirismCrossbowItem extends CrossbowItem {
    public VampirismCrossbowItem(Item.Properties properties) {
        super(properties);
    }
}
