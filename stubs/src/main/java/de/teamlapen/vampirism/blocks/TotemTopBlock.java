// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.blocks;

import net.minecraft.world.level.block.Block;

public class TotemTopBlock extends Block {
}
