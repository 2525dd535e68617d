// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.util;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class TotemHelper {
    private TotemHelper() {
    }

    public static Optional<TotemBlockEntity> getTotemNearPos(ServerLevel level, BlockPos pos, boolean loadChunk) {
        TotemBlockEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockEntity entity : level.getBlockEntities()) {
            if (!(entity instanceof TotemBlockEntity totem)) {
                continue;
            }
            if (!totem.getVillageArea().m_82393_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)) {
                continue;
            }
            BlockPos totemPos = totem.m_58899_();
            double dx = totemPos.m_123341_() - pos.m_123341_();
            double dy = totemPos.m_123342_() - pos.m_123342_();
            double dz = totemPos.m_123343_() - pos.m_123343_();
            double distance = dx * dx + dy * dy + dz * dz;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = totem;
            }
        }
        return Optional.ofNullable(best);
    }
}
