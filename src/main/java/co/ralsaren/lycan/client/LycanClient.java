/*
 * Registers, on the client mod bus, a renderer for LycanRegistry.TYPE that draws as a
 * VillagerRenderer plus an Eyes layer. The layer applies the model's head transform and draws four
 * flat quads, an eye and a pupil on each side. It uses a plain white texture, so every colour
 * comes from the vertex ARGB values.
 */
package co.ralsaren.lycan.client;

import co.ralsaren.lycan.LycanRegistry;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LycanClient {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(LycanRegistry.TYPE, Renderer::new);
    }

    private static final class Renderer extends VillagerRenderer {
        Renderer(EntityRendererProvider.Context context) {
            super(context);
            m_115326_(new Eyes(this));
        }
    }

    // Draws two coloured eyes with slit pupils onto the front of the villager's head.
    private static final class Eyes extends RenderLayer<Villager, VillagerModel<Villager>> {
        /**
         * Used only as a flat white surface; the UVs 0.25 to 0.75 sample its interior and the
         * vertex colour supplies the hue.
         */
        private static final ResourceLocation WHITE = new ResourceLocation("minecraft", "textures/block/white_concrete.png");

        Eyes(VillagerRenderer parent) { super(parent); }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, Villager villager,
                            float limbSwing, float limbSwingAmount, float partialTick, float age, float yaw, float pitch) {
            // Returns before the push below, so this path leaves the pose stack untouched.
            if (villager.m_20145_()) return;
            // Paired with m_85849_ at the end so the head transform does not leak into later
            // layers.
            pose.m_85836_();
            m_117386_().m_5585_().m_104299_(pose);
            var consumer = buffers.m_6299_(RenderType.m_110458_(WHITE));
            // x = -3 and x = 1 give eyes spanning -3..-1 and 1..3, two pixels wide with a
            // two-pixel gap, at height -5..-3.
            for (float x : new float[]{-3, 1}) {
                quad(pose, consumer, x, -5, x + 2, -3, -4.015F, 0xFFFFD52B, light);   // yellow eye
                // Pupil 0.6 wide and 1.6 tall, centred in its eye (e.g. -2.3..-1.7 inside -3..-1).
                // It sits at -4.025, 0.01 further along -z than the eye, so the two quads do not
                // share a depth.
                quad(pose, consumer, x + .7F, -4.8F, x + 1.3F, -3.2F, -4.025F, 0xFF352900, light); // slit pupil
            }
            pose.m_85849_();
        }

        /**
         * Emits four vertices in order (x0,y0), (x0,y1), (x1,y1), (x1,y0), dividing by 16 to turn
         * pixel units into model units. Each vertex gets the fixed UV corners, no overlay, the
         * given light and a normal of (0,0,-1).
         */
        private static void quad(PoseStack pose, VertexConsumer consumer, float x0, float y0, float x1, float y1, float z, int argb, int light) {
            var matrix = pose.m_85850_();
            consumer.m_252986_(matrix.m_252922_(), x0 / 16, y0 / 16, z / 16).m_193479_(argb).m_7421_(.25F, .25F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(matrix.m_252943_(), 0, 0, -1).m_5752_();
            consumer.m_252986_(matrix.m_252922_(), x0 / 16, y1 / 16, z / 16).m_193479_(argb).m_7421_(.25F, .75F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(matrix.m_252943_(), 0, 0, -1).m_5752_();
            consumer.m_252986_(matrix.m_252922_(), x1 / 16, y1 / 16, z / 16).m_193479_(argb).m_7421_(.75F, .75F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(matrix.m_252943_(), 0, 0, -1).m_5752_();
            consumer.m_252986_(matrix.m_252922_(), x1 / 16, y0 / 16, z / 16).m_193479_(argb).m_7421_(.75F, .25F).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(matrix.m_252943_(), 0, 0, -1).m_5752_();
        }
    }
}
