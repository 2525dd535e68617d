// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SpawnPlacements {
    private static final Map<EntityType<?>, Data> DATA_BY_TYPE = new HashMap<>();

    private SpawnPlacements() {
    }

    /**
     * A second registration for the same type silently replaces the first in this stub, unlike
     * Minecraft, which throws on a duplicate.
     */
    public static synchronized <T extends Entity> void register(EntityType<T> type, Type placement,
                                                                Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        DATA_BY_TYPE.put(type, new Data(placement, heightmap, predicate));
    }

    public static synchronized Data rule(EntityType<?> type) {
        return DATA_BY_TYPE.get(type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason,
                                                      BlockPos pos, RandomSource random) {
        Data data = rule(type);
        return data == null || ((SpawnPredicate<T>) data.predicate()).test(type, level, reason, pos, random);
    }

    public record Data(Type placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {
    }

    public enum Type {
        ON_GROUND
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }
}
