// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.biome;

/** A biome; no climate or generation data in the stand-in. Levels refer to biomes by key. */
public class Biome {
}
