/*
 * Draws the werewolf's head-slot item on the werewolf model. It returns at once if the head slot
 * is empty. The item is drawn only when WerewolfOmenSupport.applyWerewolfHeadTransform accepts the
 * parent model and has positioned the pose stack.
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
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class AdvancedWerewolfBannerLayer
        extends RenderLayer<AdvancedWerewolfEntity, WerewolfBaseModel<AdvancedWerewolfEntity>> {
    private final ItemInHandRenderer itemRenderer;

    public AdvancedWerewolfBannerLayer(
            RenderLayerParent<AdvancedWerewolfEntity, WerewolfBaseModel<AdvancedWerewolfEntity>> parent,
            ItemInHandRenderer itemRenderer
    ) {
        super(parent);
        this.itemRenderer = itemRenderer;
    }

    @Override
    public void m_6494_(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            AdvancedWerewolfEntity werewolf,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        ItemStack helmet = werewolf.m_6844_(EquipmentSlot.HEAD);
        if (helmet.m_41619_()) {
            return;
        }
        // m_85836_ and m_85849_ wrap the whole block outside the if, so the pose stack stays
        // balanced even when the head transform is refused and nothing is drawn.
        poseStack.m_85836_();
        if (WerewolfOmenSupport.applyWerewolfHeadTransform(this.m_117386_(), poseStack)) {
            // CustomHeadLayer's static step runs with false after the werewolf head transform and
            // before the item is drawn in the HEAD display context, so the item is placed as a
            // head-worn item relative to the werewolf's head.
            CustomHeadLayer.m_174483_(poseStack, false);
            itemRenderer.m_269530_(
                    werewolf,
                    helmet,
                    ItemDisplayContext.HEAD,
                    false,
                    poseStack,
                    buffer,
                    packedLight
            );
        }
        poseStack.m_85849_();
    }
}
