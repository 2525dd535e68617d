// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world;

/**
 * Only base difficulty, effective difficulty and the special multiplier are offered; Minecraft's
 * class also has isHard and isHarderThan threshold checks.
 */
public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = calculate(base, levelTime, chunkInhabitedTime, moonBrightness);
    }

    private static float calculate(Difficulty difficulty, long levelTime, long inhabited, float moon) {
        if (difficulty == Difficulty.PEACEFUL) {
            return 0.0F;
        }
        boolean hard = difficulty == Difficulty.HARD;
        float extra = 0.75F;
        float timeFactor = Math.max(0.0F, Math.min(1.0F, ((float) levelTime - 72000.0F) / 1440000.0F)) * 0.25F;
        extra += timeFactor;
        float local = 0.0F;
        local += Math.max(0.0F, Math.min(1.0F, (float) inhabited / 3600000.0F)) * (hard ? 1.0F : 0.75F);
        local += Math.max(0.0F, Math.min(timeFactor, moon * 0.25F));
        if (difficulty == Difficulty.EASY) {
            local *= 0.5F;
        }
        extra += local;
        return (float) difficulty.m_19028_() * extra;
    }

    public Difficulty m_19048_() {
        return base;
    }

    public float m_19056_() {
        return effectiveDifficulty;
    }

    public float m_19057_() {
        if (effectiveDifficulty < 2.0F) {
            return 0.0F;
        }
        return effectiveDifficulty > 4.0F ? 1.0F : (effectiveDifficulty - 2.0F) / 2.0F;
    }
}
