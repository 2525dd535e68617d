/*
 * Tints the moon in the sky renderer during a lunar event. Just before the third drawWithShader
 * call in renderSky, the shader color is saved and multiplied by the event color. After that draw,
 * and again when renderSky returns, the saved color is put back. The tint applies only in the
 * overworld, at night, when the current night number equals MoonState.night and MoonState.event is
 * not NONE.
 */
package co.ralsaren.lunar.mixin;

import co.ralsaren.lunar.LunarCycle;
import co.ralsaren.lunar.MoonState;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class MoonRendererMixin {
    /**
     * Holds the shader color from before the tint; it is non-null only between tinting and
     * restoring.
     */
    @Unique private float[] vco$previousMoonColor;

    @Inject(method = "renderSky", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/BufferUploader;drawWithShader(Lcom/mojang/blaze3d/vertex/BufferBuilder$RenderedBuffer;)V", ordinal = 2))
    private void vco$beforeMoonDraw(CallbackInfo callback) {
        // Restores first, so a tint left over from an earlier frame cannot stack with the new one.
        vco$restoreMoonColor();
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        boolean visibleMoon = level != null && level.m_46472_().equals(Level.f_46428_)
                && LunarCycle.night(level.m_46468_())
                && LunarCycle.number(level.m_46468_()) == MoonState.night;
        if (!visibleMoon || MoonState.event == LunarCycle.Event.NONE) return;
        float[] color = MoonState.color(MoonState.event);
        vco$previousMoonColor = RenderSystem.getShaderColor().clone();
        // Each RGB channel is multiplied and alpha is kept. For example, a prior (1, 1, 1, 1) with
        // an event color of (1, 0.4, 0.4) gives (1, 0.4, 0.4, 1).
        RenderSystem.setShaderColor(vco$previousMoonColor[0] * color[0], vco$previousMoonColor[1] * color[1],
                vco$previousMoonColor[2] * color[2], vco$previousMoonColor[3]);
    }

    @Inject(method = "renderSky", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/BufferUploader;drawWithShader(Lcom/mojang/blaze3d/vertex/BufferBuilder$RenderedBuffer;)V", ordinal = 2, shift = At.Shift.AFTER))
    private void vco$afterMoonDraw(CallbackInfo callback) {
        vco$restoreMoonColor();
    }

    /**
     * Restores at return as well, so the saved color is put back even if the after-draw hook did
     * not run.
     */
    @Inject(method = "renderSky", at = @At("RETURN"))
    private void vco$skyFinished(CallbackInfo callback) {
        vco$restoreMoonColor();
    }

    @Unique
    private void vco$restoreMoonColor() {
        // Clearing the field before resetting means a saved color is restored at most once,
        // whichever hook reaches it first.
        if (vco$previousMoonColor == null) return;
        float[] color = vco$previousMoonColor;
        vco$previousMoonColor = null;
        RenderSystem.setShaderColor(color[0], color[1], color[2], color[3]);
    }
}
