package co.ralsaren.hunterpatrols;

import de.teamlapen.vampirism.core.ModBiomes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/**
 * Time and biome adjustments for patrol spawns.
 */
public final class PatrolBiomeBoost {
    private PatrolBiomeBoost() {
    }

    /**
     * Chance to attempt a patrol spawn: 10% at night, 5% during the day.
     * @return spawn chance as a fraction
     */
    public static float getPatrolChance(ServerLevel serverLevel, ServerPlayer serverPlayer) {
        // Night doubles the daytime chance: 0.10 versus 0.05.
        if (!serverLevel.m_46461_()) {
            return 0.10f;
        } else {
            return 0.05f;
        }
    }

    /**
     * Faction choice for patrols.
     * 0 means spawning Vampire and anything else means spawning Hunter.
     */
    public static int nextFactionRoll(RandomSource random, int bound, ServerLevel serverLevel, ServerPlayer serverPlayer) {
        // This returns 0 whatever the bound, and in that case the random source is not drawn from.
        if (!serverLevel.m_46461_() && serverLevel.m_204166_(serverPlayer.m_20183_()).m_203565_(ModBiomes.VAMPIRE_FOREST)) {
            // Vampire forests at night always pick vampires.
            return 0;
        }

        return random.m_188503_(bound);
    }
}
