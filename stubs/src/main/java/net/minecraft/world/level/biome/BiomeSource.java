// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.biome;

/** Where biomes come from in world generation; nothing is generated in the stand-in. */
public class BiomeSource {
    public BiomeSource() {
    }
}
