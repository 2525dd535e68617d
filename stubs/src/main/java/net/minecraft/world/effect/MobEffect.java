// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory m_19483_() {
        return category;
    }

    public int m_19484_() {
        return color;
    }

    public boolean m_19486_() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /**
     * Always false here; Minecraft's returns true on timed ticks for regeneration, poison, wither
     * and hunger.
     */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    public String m_19481_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.m_7981_(this);
            // Unregistered effects get "effect.unregistered" here; Minecraft gives
            // "effect.unregistered_sadface".
            descriptionId = id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    public Component m_19482_() {
        return Component.m_237115_(m_19481_());
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.m_7981_(this);
        return "MobEffect[" + (id == null ? getClass().getSimpleName() : id) + "]";
    }
}
