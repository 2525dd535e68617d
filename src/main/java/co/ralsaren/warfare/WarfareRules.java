package co.ralsaren.warfare;

/// Shared rules of the warfare factions: which sides fight each other
/// and how strong raid waves get.
public final class WarfareRules {

    /**
     * Grows by 0.1 per wave: 0.1 in wave 1 up to 0.5 in wave 5, kept within 0..1 for any other
     * number.
     */
    public static double advancedChance(int wave) {
        return Math.max(0.0, Math.min(1.0, 0.1 * wave));
    }

    /**
     * Two different ids among the WarfareFactions.NAMES ids are hostile. A negative id, or one past
     * the known factions, never is.
     */
    public static boolean hostile(int faction, int other) {
        return faction >= 0 && other >= 0
                && faction < WarfareFactions.NAMES.length && other < WarfareFactions.NAMES.length
                && faction != other;
    }
}
