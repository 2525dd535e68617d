// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen;

public final class RandomState {
    private final long seed;

    public RandomState(long seed) {
        this.seed = seed;
    }

    public long seed() {
        return seed;
    }
}
