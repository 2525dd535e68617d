// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen;

/** Heightmap kinds. The heights themselves are computed by the level from its blocks. */
public class Heightmap {
    public enum Types {
        /** Highest block that is not air (the world-generation variant). */
        WORLD_SURFACE_WG,
        /** Highest block that blocks motion or holds fluid, leaves not counted. */
        MOTION_BLOCKING_NO_LEAVES
    }
}
