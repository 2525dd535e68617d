package co.ralsaren.lunar;

/**
 * The lunar event state of the overworld. Times are day times: a day is 24000 ticks and its night
 * runs from 13000 to the next morning, so night N covers N * 24000 + 13000 up to (N + 1) * 24000.
 */
public final class LunarCycle {
    /**
     * NONE must stay first and exactly three events must follow it, because random picks take
     * values()[1 + nextInt(3)].
     */
    public enum Event {
        NONE, GREAT_HUNT, BLOOD_HUNT, WOLF_MOON
    }

    private static final long DAY = 24000L;
    /**
     * /vco_test night moves the time to 13000 into the day, the first tick of a night.
     */
    private static final long NIGHT_START = 13000L;

    public Event active = Event.NONE;
    /**
     * The last night number that was processed (rolled, forced or stopped). Long.MIN_VALUE means
     * none, so any real night number compares greater.
     */
    public long lastNight = Long.MIN_VALUE;
    /**
     * The night number the active event began on.
     */
    public long activeNight = Long.MIN_VALUE;

    public static boolean night(long dayTime) {
        return Math.floorMod(dayTime, DAY) >= NIGHT_START;
    }

    /**
     * floorDiv keeps negative times on the same day numbering, e.g. -1 is night -1.
     */
    public static long number(long dayTime) {
        return Math.floorDiv(dayTime, DAY);
    }

    /**
     * Ticks until morning, for example 2400 at day time 21600. Daytime has no night left, so 0.
     */
    public static long remaining(long dayTime) {
        return night(dayTime) ? DAY - Math.floorMod(dayTime, DAY) : 0L;
    }

    /**
     * Whether the active event belongs to the night that time falls in.
     */
    private boolean running(long time) {
        return active != Event.NONE && night(time) && activeNight == number(time);
    }

    /**
     * Ends an event whose night is over, then handles the first tick of an unprocessed night: the
     * night is marked processed and, when roll is under rate, event values()[1 + pick] starts for
     * it. Example: roll 0.3 with rate 0.5 and pick 1 starts BLOOD_HUNT.
     */
    public void advance(long time, double roll, int pick, double rate) {
        if (active != Event.NONE && !running(time)) {
            active = Event.NONE;
        }
        if (!night(time) || number(time) <= lastNight) return;
        lastNight = number(time);
        if (roll < rate) {
            active = Event.values()[1 + pick];
            activeNight = lastNight;
        }
    }

    /**
     * Starts event only at night, with no event running and none started earlier this night.
     * The night also counts as processed, so the nightly roll cannot replace the forced event.
     * A refusal changes nothing.
     */
    public boolean force(long time, Event event, long lastStartedNight) {
        if (event == Event.NONE || !night(time) || running(time)
                || lastStartedNight == number(time)) {
            return false;
        }
        active = event;
        activeNight = number(time);
        lastNight = Math.max(lastNight, activeNight);
        return true;
    }

    /**
     * Returns true only when an event was active. activeNight is kept, so the record of the
     * last event's night stays.
     */
    public boolean stop() {
        if (active == Event.NONE) return false;
        active = Event.NONE;
        return true;
    }
}
