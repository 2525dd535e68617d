/*
 * Client-only listener on the mod event bus. It registers AdvancedWerewolfRenderer for the
 * ADVANCED_WEREWOLF type and adds a WerewolfPatrolBannerLayer to the werewolf beast and
 * survivalist renderers. The raw casts are there because the registry and the renderers use
 * generic types.
 */
package co.ralsaren.werewolves;

import de.teamlapen.werewolves.core.ModEntities;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AdvancedWerewolfClient {
    private AdvancedWerewolfClient() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(
                (EntityType) AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get(),
                AdvancedWerewolfRenderer::new
        );
    }

    @SubscribeEvent
    public static void addWerewolfPatrolBannerLayers(EntityRenderersEvent.AddLayers event) {
        // instanceof is false for null, so if the event has no renderer for that type, the step is
        // skipped instead of throwing.
        LivingEntityRenderer beast = event.getRenderer((EntityType) ModEntities.WEREWOLF_BEAST.get());
        if (beast instanceof LivingEntityRenderer) {
            // The item-in-hand renderer comes from the event context, the same source
            // AdvancedWerewolfRenderer uses for its own banner layer.
            beast.m_115326_(new WerewolfPatrolBannerLayer<>((RenderLayerParent) beast, event.getContext().m_234598_()));
        }
        LivingEntityRenderer survivalist = event.getRenderer((EntityType) ModEntities.WEREWOLF_SURVIVALIST.get());
        if (survivalist instanceof LivingEntityRenderer) {
            survivalist.m_115326_(new WerewolfPatrolBannerLayer<>((RenderLayerParent) survivalist, event.getContext().m_234598_()));
        }
    }
}
