// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.api.entity;

import de.teamlapen.vampirism.api.world.ICaptureAttributes;

import net.minecraft.world.phys.AABB;

public interface IVillageCaptureEntity {
    void attackVillage(ICaptureAttributes attributes);

    void defendVillage(ICaptureAttributes attributes);

    ICaptureAttributes getCaptureInfo();

    AABB getTargetVillageArea();

    boolean isAttackingVillage();

    boolean isDefendingVillage();

    void stopVillageAttackDefense();
}
