// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** A piece of mob behaviour run by a GoalSelector: canUse, start, tick, canContinueToUse, stop. */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse: whether the goal may start. */
    public abstract boolean m_8036_();

    /** canContinueToUse: by default the same as canUse. */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** isInterruptable: a goal of higher priority may take its flags. */
    public boolean m_6767_() {
        return true;
    }

    /** start. */
    public void m_8056_() {
    }

    /** stop. */
    public void m_8041_() {
    }

    /** tick, while running. */
    public void m_8037_() {
    }

    /** setFlags. */
    public void m_7021_(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    /** getFlags. */
    public EnumSet<Flag> m_7684_() {
        return flags;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
