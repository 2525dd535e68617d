// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locked = new EnumMap<>(Goal.Flag.class);

    /**
     * Goals are kept sorted by priority in this stub, so lower numbers are tried first each tick,
     * unlike Minecraft, which keeps insertion order.
     */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public List<Goal> goals() {
        List<Goal> result = new ArrayList<>();
        for (Entry entry : goals) result.add(entry.goal);
        return result;
    }

    public List<Goal> runningGoals() {
        List<Goal> result = new ArrayList<>();
        for (Entry entry : goals) if (entry.running) result.add(entry.goal);
        return result;
    }

    public int priorityOf(Goal goal) {
        for (Entry entry : goals) if (entry.goal == goal) return entry.priority;
        return -1;
    }

    /**
     * No control flag can be disabled in this stub, unlike Minecraft, whose selector stops and
     * skips goals that need a disabled flag.
     */
    public void m_25373_() {
        for (Entry entry : new ArrayList<>(goals)) {
            if (entry.running && !entry.goal.m_8045_()) stop(entry);
        }
        for (Entry entry : new ArrayList<>(goals)) {
            if (entry.running || !canTakeFlags(entry) || !entry.goal.m_8036_()) continue;
            for (Goal.Flag flag : entry.goal.m_7684_()) {
                Entry holder = locked.get(flag);
                if (holder != null && holder != entry) stop(holder);
                locked.put(flag, entry);
            }
            entry.running = true;
            entry.goal.m_8056_();
        }
        for (Entry entry : new ArrayList<>(goals)) {
            if (entry.running) entry.goal.m_8037_();
        }
    }

    private boolean canTakeFlags(Entry entry) {
        for (Goal.Flag flag : entry.goal.m_7684_()) {
            Entry holder = locked.get(flag);
            if (holder != null && holder.running
                    && (holder.priority <= entry.priority || !holder.goal.m_6767_())) {
                return false;
            }
        }
        return true;
    }

    private void stop(Entry entry) {
        entry.running = false;
        entry.goal.m_8041_();
        locked.values().removeIf(holder -> holder == entry);
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
