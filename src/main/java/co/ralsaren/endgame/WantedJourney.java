/*
 * Advances a journey tag in two phases: mark the top once, then wait for a descent before the
 * stored expiry.
 */
package co.ralsaren.endgame;

import net.minecraft.nbt.CompoundTag;

/** State transition for the top-to-bottom patrol leader check. */
public final class WantedJourney {
    public static final long TOP_LIFETIME = 24_000L;

    public enum Result { KEEP, INVALID, COMPLETE }

    public static Result step(CompoundTag state, int top, int bottom, double y, double verticalStep,
                              long time, boolean nearOwner, boolean grounded, boolean abnormal) {
        // Checked first, so marking at time 1000 gives expires 25000, still valid at 25000 but
        // invalid at 25001 even mid-descent.
        if (state.m_128471_("top") && time > state.m_128454_("expires")) {
            return Result.INVALID;
        }
        if (!state.m_128471_("top")) {
            if (y >= top - 2 && nearOwner) {
                state.m_128379_("top", true);
                state.m_128356_("expires", time + TOP_LIFETIME);
                state.m_128347_("topY", y);
            }
            return Result.KEEP;
        }
        // With a bottom of -64, COMPLETE comes at y -59 or lower; the call that marks the top
        // always returns KEEP.
        return y <= bottom + 5 ? Result.COMPLETE : Result.KEEP;
    }
}
