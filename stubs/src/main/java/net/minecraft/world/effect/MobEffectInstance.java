// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.effect;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int f_267444_ = -1;
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = Objects.requireNonNull(effect, "effect");
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19557_() {
        return duration;
    }

    public int m_19564_() {
        return amplifier;
    }

    public int getAmplifier() {
        return m_19564_();
    }

    public boolean m_19571_() {
        return ambient;
    }

    public boolean m_19572_() {
        return visible;
    }

    public boolean m_19575_() {
        return showIcon;
    }

    public boolean m_267633_() {
        return duration == f_267444_;
    }

    public boolean m_267577_(int ticks) {
        return !m_267633_() && duration <= ticks;
    }

    /**
     * Unlike Minecraft, a different effect returns false, and no hidden effect is stored when a
     * stronger, shorter or a weaker, longer effect arrives.
     */
    public boolean m_19558_(MobEffectInstance other) {
        if (other.effect != effect) {
            return false;
        }
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && isShorterDurationThan(other)) {
            duration = other.duration;
            changed = true;
        }
        if (!other.ambient && ambient || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !m_267633_() && (duration < other.duration || other.m_267633_());
    }

    /**
     * Infinite effects pass -1 as duration, where Minecraft passes the entity's tick count; the
     * Runnable is never run.
     */
    public boolean m_19552_(LivingEntity entity, Runnable onUpdate) {
        if (m_267633_() || duration > 0) {
            if (effect.m_6584_(duration, amplifier)) {
                effect.m_6742_(entity, amplifier);
            }
            if (!m_267633_()) {
                duration--;
            }
        }
        return m_267633_() || duration > 0;
    }

    public boolean tickDown() {
        if (m_267633_()) {
            return true;
        }
        if (duration > 0) {
            duration--;
        }
        return duration > 0;
    }

    public String m_19576_() {
        return effect.m_19481_();
    }

    public CompoundTag m_19555_(CompoundTag tag) {
        // Writes a string "Effect"; Minecraft 1.20.1 writes the numeric id as byte "Id".
        tag.m_128359_("Effect", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.m_7981_(effect)));
        tag.m_128405_("Amplifier", amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    @Override
    public int compareTo(MobEffectInstance other) {
        // Orders by amplifier only; Minecraft compares ambient flag, duration and color.
        return Integer.compare(other.amplifier, amplifier);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MobEffectInstance other && other.effect == effect && other.duration == duration
                && other.amplifier == amplifier && other.ambient == ambient;
    }

    @Override
    public int hashCode() {
        return Objects.hash(effect, duration, amplifier, ambient);
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", Duration: " + (m_267633_() ? "infinite" : duration);
    }
}
