// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.biome;

import net.minecraft.util.random.Weight;
import net.minecraft.world.entity.EntityType;

public class MobSpawnSettings {
    public static class SpawnerData {
        public final EntityType<?> f_48404_;

        public final int f_48405_;

        public final int f_48406_;
        private final Weight weight;

        /**
         * The type is stored as given here, while Minecraft replaces entity types of the MISC
         * category with the pig.
         */
        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            this(type, Weight.m_146282_(weight), minCount, maxCount);
        }

        public SpawnerData(EntityType<?> type, Weight weight, int minCount, int maxCount) {
            this.f_48404_ = type;
            this.weight = weight;
            this.f_48405_ = minCount;
            this.f_48406_ = maxCount;
        }

        public Weight m_142631_() {
            return weight;
        }

        @Override
        public String toString() {
            return "SpawnerData{" + f_48404_ + "*(" + f_48405_ + "-" + f_48406_ + "):" + weight + "}";
        }
    }
}
