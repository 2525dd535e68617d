// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class ItemInHandRenderer {
    public record Rendered(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                           Matrix4f pose, MultiBufferSource buffers, int light) {
    }

    private final List<Rendered> rendered = new ArrayList<>();

    public List<Rendered> rendered() {
        return rendered;
    }

    public void m_269530_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                          PoseStack poseStack, MultiBufferSource buffers, int light) {
        // Records a copy of the current matrix instead of drawing the item, so later pose changes
        // leave the record unchanged.
        rendered.add(new Rendered(entity, stack, context, leftHand, new Matrix4f(poseStack.m_85850_().m_252922_()), buffers, light));
    }
}
