package co.ralsaren.hunterraids;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Lifts raid attackers that ended up below the surface (for example spawned into a cave under the
 * village) back onto it. Built on RaidSurfaceFix's bounds, key, allEntities and isAttacker.
 */
public final class SafeRaidPlacement {

    private SafeRaidPlacement() {
    }

    /**
     * Only this raid's attackers (RaidSurfaceFix.isAttacker for attacker, the capturing faction)
     * are moved, and only inside the village area widened by HORIZONTAL_MARGIN on each side.
     * An attacker whose feet are below the surface height of its column is set onto it, keeping
     * its x and z. Failures are logged through diagnose and leave everyone where they are.
     */
    public static void fix(Object totem, Object attacker) {
        if (!(totem instanceof TotemBlockEntity blockEntity)
                || !(blockEntity.m_58904_() instanceof ServerLevel serverLevel)) {
            return;
        }
        AABB area = blockEntity.getVillageArea();
        RaidSurfaceFix.Bounds bounds = area == null ? null : RaidSurfaceFix.bounds(area);
        if (bounds == null) {
            return;
        }
        try {
            String activeKey = RaidSurfaceFix.key(blockEntity);
            for (Object candidate : RaidSurfaceFix.allEntities(serverLevel)) {
                if (!(candidate instanceof LivingEntity entity)
                        || !RaidSurfaceFix.isAttacker(blockEntity, attacker, activeKey, entity)) {
                    continue;
                }
                double x = entity.m_20185_();
                double z = entity.m_20189_();
                if (!bounds.containsXZ(x, z, RaidSurfaceFix.HORIZONTAL_MARGIN)) {
                    continue;
                }
                // The heightmap value is the first free y above the column's top block.
                int surface = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
                if (entity.m_20186_() >= surface) {
                    continue;
                }
                entity.m_6034_(x, surface, z);
            }
        } catch (Throwable throwable) {
            VanillaStyleRaidHandler.diagnose(throwable);
        }
    }
}
