// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public long m_7046_() {
        return m_8103_().longValue();
    }

    /**
     * Truncates floating values toward zero, so -1.5 gives -1; Minecraft's FloatTag and DoubleTag
     * floor instead and give -2.
     */
    public int m_7047_() {
        return m_8103_().intValue();
    }

    public double m_7061_() {
        return m_8103_().doubleValue();
    }

    public byte m_7063_() {
        return (byte) m_7047_();
    }

    public float m_7057_() {
        return (float) m_7061_();
    }

    public abstract Number m_8103_();

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).m_8103_().equals(m_8103_());
    }

    @Override
    public int hashCode() {
        return m_8103_().hashCode();
    }
}
