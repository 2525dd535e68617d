/*
 * Renders AdvancedWerewolfEntity and selects the model from each entity's getForm right before
 * drawing it. One AdvancedWerewolfBannerLayer is built in the constructor and added again after
 * every real model switch.
 */
package co.ralsaren.werewolves;

import com.mojang.blaze3d.vertex.PoseStack;

import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.client.render.BaseWerewolfRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class AdvancedWerewolfRenderer extends BaseWerewolfRenderer<AdvancedWerewolfEntity> {
    private final AdvancedWerewolfBannerLayer bannerLayer;

    public AdvancedWerewolfRenderer(EntityRendererProvider.Context context) {
        super(context, 0.5F);
        this.bannerLayer = new AdvancedWerewolfBannerLayer(this, context.m_234598_());
        this.m_115326_(this.bannerLayer);
    }

    @Override
    public void m_7392_(
            AdvancedWerewolfEntity entity,
            float entityYaw,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight
    ) {
        // One renderer serves all entities of this type, so werewolves of different forms drawn
        // one after another switch the model back and forth within a frame.
        this.switchModel(entity.getForm());
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public void switchModel(WerewolfForm form) {
        // Returning early when the form is unchanged stops the banner layer from being added again
        // on every frame. After a real switch, super.switchModel runs first and the same layer
        // instance is then added again.
        if (this.form == form) {
            return;
        }
        super.switchModel(form);
        this.m_115326_(this.bannerLayer);
    }
}
