// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.util.random;

public class Weight {
    private final int value;

    private Weight(int value) {
        this.value = value;
    }

    public static Weight m_146282_(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Weight should be >= 0");
        }
        return new Weight(value);
    }

    public int m_146281_() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Weight other && other.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
