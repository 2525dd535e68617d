// Stand-in for the Vampirism mod (teamlapen lib): a plain replacement written for this project, not the Vampirism mod (teamlapen lib)'s code.
package de.teamlapen.lib.lib.util;

import net.minecraft.world.entity.Entity;

public class SimpleSpawnerLogic<T extends Entity> {
}
