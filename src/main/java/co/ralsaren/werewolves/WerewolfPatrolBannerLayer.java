/*
 * Render layer for werewolf models that draws whatever item the entity holds in its head slot at
 * the werewolf's head. It takes the model from its parent and lets
 * WerewolfOmenSupport.applyWerewolfHeadTransform move the pose stack onto the head. Only when that
 * succeeds does it pass the item to the ItemInHandRenderer with the HEAD display context.
 */
package co.ralsaren.werewolves;

import com.mojang.blaze3d.vertex.PoseStack;

import de.teamlapen.werewolves.client.model.WerewolfBaseModel;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class WerewolfPatrolBannerLayer<T extends LivingEntity> extends RenderLayer<T, WerewolfBaseModel<T>> {
    private final ItemInHandRenderer itemRenderer;

    public WerewolfPatrolBannerLayer(RenderLayerParent<T, WerewolfBaseModel<T>> parent, ItemInHandRenderer itemRenderer) {
        super(parent);
        this.itemRenderer = itemRenderer;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        if (helmet.m_41619_()) {
            return;
        }
        poseStack.m_85836_();
        // The transform may have partly changed the pose stack even when it returns false, so
        // m_85849_ below runs on both paths, paired with m_85836_ above.
        if (WerewolfOmenSupport.applyWerewolfHeadTransform(this.m_117386_(), poseStack)) {
            CustomHeadLayer.m_174483_(poseStack, false);
            this.itemRenderer.m_269530_(entity, helmet, ItemDisplayContext.HEAD, false, poseStack, buffer, packedLight);
        }
        poseStack.m_85849_();
    }
}
