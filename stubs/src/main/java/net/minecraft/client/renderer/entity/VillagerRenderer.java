// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.npc.Villager;

public class VillagerRenderer extends MobRenderer<Villager, VillagerModel<Villager>> {
    public VillagerRenderer(EntityRendererProvider.Context context) {
        super(context, new VillagerModel<>(new ModelPart(Map.of("head", new ModelPart(Map.of())))), 0.5F);
    }
}
