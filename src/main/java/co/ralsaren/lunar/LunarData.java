/*
 * Persists the lunar cycle state and the last night an event started as saved data named
 * vco_lunar_events on the m_129783_ level, created through LunarData::new when absent. m_7176_
 * writes the event name and three night numbers, and load reads them back under the same keys.
 */
package co.ralsaren.lunar;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class LunarData extends SavedData {
    public final LunarCycle cycle = new LunarCycle();
    /**
     * Starts at Long.MIN_VALUE, so no earlier start is recorded for a fresh world.
     */
    public long lastStartedNight = Long.MIN_VALUE;

    public static LunarData get(MinecraftServer minecraftServer) {
        return minecraftServer.m_129783_()
                .m_8895_()
                .m_164861_(LunarData::load, LunarData::new, "vco_lunar_events");
    }

    public CompoundTag m_7176_(CompoundTag compoundTag) {
        compoundTag.m_128359_("event", this.cycle.active.name());
        compoundTag.m_128356_("lastNight", this.cycle.lastNight);
        compoundTag.m_128356_("activeNight", this.cycle.activeNight);
        compoundTag.m_128356_("lastStartedNight", this.lastStartedNight);
        return compoundTag;
    }

    public static LunarData load(CompoundTag compoundTag) {
        LunarData lunarData = new LunarData();
        // A name that valueOf rejects throws IllegalArgumentException. The exception is swallowed,
        // so active keeps whatever value a new LunarCycle gives it rather than failing the load.
        try {
            lunarData.cycle.active = LunarCycle.Event.valueOf(
                    compoundTag.m_128461_("event"));
        } catch (IllegalArgumentException ignored) {
        }
        // Each missing key falls back to Long.MIN_VALUE instead of the value m_128454_ would give.
        lunarData.cycle.lastNight = compoundTag.m_128441_("lastNight")
                ? compoundTag.m_128454_("lastNight")
                : Long.MIN_VALUE;
        lunarData.cycle.activeNight = compoundTag.m_128441_("activeNight")
                ? compoundTag.m_128454_("activeNight")
                : Long.MIN_VALUE;
        lunarData.lastStartedNight = compoundTag.m_128441_("lastStartedNight")
                ? compoundTag.m_128454_("lastStartedNight")
                : Long.MIN_VALUE;
        return lunarData;
    }
}
