// Stand-in for the Werewolves mod: a plain replacement written for this project, not the Werewolves mod's code.
package de.teamlapen.werewolves.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Base of the werewolf models. Rendering is not rebuilt: the model draws nothing.
 */
public abstract class WerewolfBaseModel<T extends LivingEntity> extends EntityModel<T> {
    private int headTransforms;

    /**
     * Moves the pose to the model's head (where head items are drawn). The stand-in model has no
     * parts, so the pose stays; the call is counted.
     */
    public void translateToHead(PoseStack poseStack) {
        this.headTransforms++;
    }

    /**
     * Host helper: how often translateToHead was called.
     */
    public int headTransforms() {
        return this.headTransforms;
    }
}
