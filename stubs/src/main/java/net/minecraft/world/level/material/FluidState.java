// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState("empty", false);
    public static final FluidState WATER = new FluidState("water", true);
    public static final FluidState LAVA = new FluidState("lava", true);

    private final String fluid;
    private final boolean source;

    public FluidState(String fluid, boolean source) {
        this.fluid = fluid;
        this.source = source;
    }

    /**
     * Emptiness here is just the name matching "empty"; Minecraft's fluid state asks its fluid
     * type instead.
     */
    public boolean m_76178_() {
        return "empty".equals(fluid);
    }

    public String fluid() {
        return fluid;
    }

    public boolean isSource() {
        return source;
    }

    @Override
    public String toString() {
        return "FluidState{" + fluid + (source ? ", source" : "") + "}";
    }
}
