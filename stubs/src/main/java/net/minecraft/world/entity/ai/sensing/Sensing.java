// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /**
     * Every call samples blocks along the line again, at quarter-block steps, with no per-tick
     * cache of seen and unseen entities like the one Minecraft's Sensing keeps.
     */
    public boolean m_148306_(Entity other) {
        if (other == null || other.m_9236_() != mob.m_9236_()) return false;
        Level level = mob.m_9236_();
        double fromX = mob.m_20185_();
        double fromY = mob.m_20186_() + eye(mob);
        double fromZ = mob.m_20189_();
        double toX = other.m_20185_();
        double toY = other.m_20186_() + eye(other);
        double toZ = other.m_20189_();
        double dx = toX - fromX;
        double dy = toY - fromY;
        double dz = toZ - fromZ;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length > 128.0) return false;
        int steps = (int) Math.ceil(length / 0.25);
        BlockPos last = null;
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = new BlockPos((int) Math.floor(fromX + dx * t), (int) Math.floor(fromY + dy * t),
                    (int) Math.floor(fromZ + dz * t));
            if (pos.equals(last)) continue;
            last = pos;
            if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) return false;
        }
        return true;
    }

    private static double eye(Entity entity) {
        return (entity.m_20191_().f_82292_ - entity.m_20191_().f_82289_) * 0.85;
    }
}
