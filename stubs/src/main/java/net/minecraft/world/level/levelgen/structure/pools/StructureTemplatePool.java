// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;

/**
 * Holds only three sizes, unlike Minecraft's pool of weighted template elements with a fallback.
 */
public class StructureTemplatePool {
    public static final Codec<Holder<StructureTemplatePool>> f_210555_ = new Codec<>() {
        @Override
        public String toString() {
            return "template_pool";
        }
    };

    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;

    public StructureTemplatePool(int sizeX, int sizeY, int sizeZ) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
    }

    public int sizeX() {
        return sizeX;
    }

    public int sizeY() {
        return sizeY;
    }

    public int sizeZ() {
        return sizeZ;
    }
}
