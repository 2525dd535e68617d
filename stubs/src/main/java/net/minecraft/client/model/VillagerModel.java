// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart root;
    private final ModelPart head;

    public VillagerModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
    }

    public ModelPart m_142109_() {
        return root;
    }

    public ModelPart m_5585_() {
        return head;
    }
}
