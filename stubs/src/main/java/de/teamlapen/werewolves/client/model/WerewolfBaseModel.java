// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

public abstract class WerewolfBaseModel<T extends LivingEntity> extends EntityModel<T> {
    private int headTransforms;

    public void translateToHead(PoseStack poseStack) {
        this.headTransforms++;
    }

    public int headTransforms() {
        return this.headTransforms;
    }
}
