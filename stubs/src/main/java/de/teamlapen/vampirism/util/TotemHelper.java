// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.util;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Finds the village totem responsible for a position. Vampirism maps village points of interest to
 * totems; the stand-in remembers every totem position per level (a totem adds itself when it gets
 * a level or ticks) and picks the one whose village area holds the position.
 */
public final class TotemHelper {
    private static final Map<Level, Set<BlockPos>> TOTEMS = new java.util.WeakHashMap<>();

    private TotemHelper() {
    }

    /**
     * Remembers a totem at this position of the level.
     */
    public static synchronized void addTotem(Level level, BlockPos pos) {
        if (level != null && pos != null) {
            TOTEMS.computeIfAbsent(level, l -> new LinkedHashSet<>()).add(pos);
        }
    }

    public static synchronized void removeTotem(Level level, BlockPos pos) {
        Set<BlockPos> set = TOTEMS.get(level);
        if (set != null) {
            set.remove(pos);
        }
    }

    private static synchronized List<BlockPos> positions(Level level) {
        Set<BlockPos> set = TOTEMS.get(level);
        return set == null ? List.of() : new ArrayList<>(set);
    }

    /**
     * The totem whose village area contains pos, the nearest one if several do.
     *
     * @param loadChunk ignored by the stand-in (all known totems are in memory)
     */
    public static Optional<TotemBlockEntity> getTotemNearPos(ServerLevel level, BlockPos pos, boolean loadChunk) {
        TotemBlockEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos totemPos : positions(level)) {
            BlockEntity entity = level.m_7702_(totemPos);
            if (!(entity instanceof TotemBlockEntity totem)) {
                removeTotem(level, totemPos);
                continue;
            }
            if (!totem.getVillageArea().m_82393_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)) {
                continue;
            }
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
