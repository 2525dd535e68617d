// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private static final double REACHED = 1.0;

    protected final Mob f_26494_;
    private Vec3 targetPos;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.f_26494_ = mob;
    }

    /**
     * Always returns true and only stores the point, unlike Minecraft, which computes a path first
     * and returns false when none is found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetPos = new Vec3(x, y, z);
        this.speedModifier = speed;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        if (entity == null) return false;
        this.targetEntity = entity;
        this.targetPos = null;
        this.speedModifier = speed;
        return true;
    }

    public void m_26517_(double speed) {
        this.speedModifier = speed;
    }

    public boolean m_26571_() {
        return targetPos == null && targetEntity == null;
    }

    public void m_26573_() {
        targetPos = null;
        targetEntity = null;
    }

    public Vec3 targetPos() {
        if (targetEntity != null) return targetEntity.m_20182_();
        return targetPos;
    }

    public Entity targetEntity() {
        return targetEntity;
    }

    public double speedModifier() {
        return speedModifier;
    }

    /**
     * The mob moves in a straight line through any blocks, because m_6034_ is called with a
     * shifted position each tick; Minecraft instead follows a computed path through the mob's move
     * control.
     */
    public void m_7638_() {
        if (targetEntity != null && targetEntity.m_213877_()) targetEntity = null;
        Vec3 goal = targetPos();
        if (goal == null) return;
        double dx = goal.f_82479_ - f_26494_.m_20185_();
        double dy = goal.f_82480_ - f_26494_.m_20186_();
        double dz = goal.f_82481_ - f_26494_.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance <= REACHED) {
            m_26573_();
            return;
        }
        AttributeInstance speedAttribute = f_26494_.m_21051_(Attributes.f_22279_);
        double step = (speedAttribute == null ? 0.25 : speedAttribute.m_22135_()) * speedModifier;
        if (step <= 0) return;
        double move = Math.min(step, distance - REACHED * 0.5);
        double scale = move / distance;
        f_26494_.m_6034_(f_26494_.m_20185_() + dx * scale, f_26494_.m_20186_() + dy * scale,
                f_26494_.m_20189_() + dz * scale);
        f_26494_.m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        if (Math.sqrt(f_26494_.m_20275_(goal.f_82479_, goal.f_82480_, goal.f_82481_)) <= REACHED) m_26573_();
    }
}
