// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.core;

public class BlockPos implements Comparable<BlockPos> {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1L;
    private static final long Y_MASK = (1L << Y_BITS) - 1L;
    private static final int X_OFFSET = Y_BITS + XZ_BITS;
    private static final int Z_OFFSET = Y_BITS;

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    public static long m_121882_(int x, int y, int z) {
        return ((long) x & XZ_MASK) << X_OFFSET | ((long) y & Y_MASK) | ((long) z & XZ_MASK) << Z_OFFSET;
    }

    public long m_121878_() {
        return m_121882_(x, y, z);
    }

    public static BlockPos m_122022_(long packed) {
        int px = (int) (packed << (64 - X_OFFSET - XZ_BITS) >> (64 - XZ_BITS));
        int py = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int pz = (int) (packed << (64 - Z_OFFSET - XZ_BITS) >> (64 - XZ_BITS));
        return new BlockPos(px, py, pz);
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    /**
     * Takes only a BlockPos, where the real method accepts any Vec3i.
     */
    public BlockPos m_121955_(BlockPos other) {
        return m_7918_(other.x, other.y, other.z);
    }

    public BlockPos m_121996_(BlockPos other) {
        return m_7918_(-other.x, -other.y, -other.z);
    }

    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    public BlockPos m_7495_() {
        return m_6625_(1);
    }

    public BlockPos m_6625_(int n) {
        return m_7918_(0, -n, 0);
    }

    public BlockPos m_121945_(Direction direction) {
        return m_7918_(direction.m_122429_(), direction.m_122430_(), direction.m_122431_());
    }

    public BlockPos m_7949_() {
        return this;
    }

    public double m_123331_(BlockPos other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_203198_(double px, double py, double pz) {
        double dx = x + 0.5 - px;
        double dy = y + 0.5 - py;
        double dz = z + 0.5 - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another BlockPos; the real class extends Vec3i and treats any Vec3i with
        // the same coordinates as equal.
        return o instanceof BlockPos other && other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(BlockPos other) {
        if (y != other.y) {
            return Integer.compare(y, other.y);
        }
        return z != other.z ? Integer.compare(z, other.z) : Integer.compare(x, other.x);
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
