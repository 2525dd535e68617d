// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api.world;

import de.teamlapen.vampirism.api.entity.factions.IFaction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public interface ICaptureAttributes {
    IFaction<?> getAttackingFaction();

    IFaction<?> getDefendingFaction();

    BlockPos getPosition();

    AABB getVillageArea();

    boolean shouldForceTargets();
}
