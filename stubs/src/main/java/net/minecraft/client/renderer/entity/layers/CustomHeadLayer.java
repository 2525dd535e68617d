// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class CustomHeadLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public CustomHeadLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Skips the head-part transform and the skull and armor cases of the real layer.
        ItemStack stack = entity.m_6844_(EquipmentSlot.HEAD);
        if (stack.m_41619_()) return;
        poseStack.m_85836_();
        // Always false here; the real layer passes true for villagers and zombie villagers.
        m_174483_(poseStack, false);
        itemInHandRenderer.m_269530_(entity, stack, ItemDisplayContext.HEAD, false, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }

    public static void m_174483_(PoseStack poseStack, boolean villager) {
        poseStack.m_252880_(0.0F, -0.25F, 0.0F);
        PoseStack.Pose pose = poseStack.m_85850_();
        pose.m_252922_().rotateY((float) Math.PI);
        pose.m_252943_().rotateY((float) Math.PI);
        poseStack.m_85841_(0.625F, -0.625F, -0.625F);
        if (villager) poseStack.m_252880_(0.0F, 0.1875F, 0.0F);
    }
}
