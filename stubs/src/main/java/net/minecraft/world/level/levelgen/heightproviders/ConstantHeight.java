// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

/**
 * Has no toString override, so it prints as a plain object; Minecraft's prints its anchor.
 */
public class ConstantHeight extends HeightProvider {
    private final VerticalAnchor value;

    private ConstantHeight(VerticalAnchor value) {
        this.value = value;
    }

    public static ConstantHeight m_161956_(VerticalAnchor value) {
        return new ConstantHeight(value);
    }

    public VerticalAnchor m_161955_() {
        return value;
    }

    @Override
    public int m_213859_(RandomSource random, WorldGenerationContext context) {
        return value.m_142322_(context);
    }
}
