package co.ralsaren.lunar;

/**
 * Client copy of the lunar state last received from the server through LunarNetwork. The moon is
 * tinted only while night equals the number of the night being shown.
 */
public final class MoonState {
    public static volatile LunarCycle.Event event = LunarCycle.Event.NONE;
    /**
     * Long.MIN_VALUE matches no real night number.
     */
    public static volatile long night = Long.MIN_VALUE;

    private MoonState() {
    }

    public static void reset() {
        event = LunarCycle.Event.NONE;
        night = Long.MIN_VALUE;
    }

    /**
     * RGB multipliers for the shader color: gold for the Great Hunt, red for the Blood Hunt and a
     * pale blue for the Wolf Moon. NONE leaves the moon as it is.
     */
    public static float[] color(LunarCycle.Event event) {
        return switch (event) {
            case GREAT_HUNT -> new float[]{1.0F, 0.82F, 0.45F};
            case BLOOD_HUNT -> new float[]{1.0F, 0.3F, 0.3F};
            case WOLF_MOON -> new float[]{0.65F, 0.8F, 1.0F};
            default -> new float[]{1.0F, 1.0F, 1.0F};
        };
    }
}
