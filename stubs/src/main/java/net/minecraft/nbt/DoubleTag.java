// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Unlike the game, valueOf builds a new tag on each call and equality is by identity, not by
 * value.
 */
public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    public static DoubleTag valueOf(double data) {
        return new DoubleTag(data);
    }

    @Override
    public byte m_7060_() {
        return 6;
    }

    @Override
    public DoubleTag m_6426_() {
        return this;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeDouble(data);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
