// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Entries are kept in a LinkedHashMap, so keys, written output and text come out in insertion
 * order, whereas the game stores them in a hash map with no fixed order.
 */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    public CompoundTag() {
        this(new LinkedHashMap<>());
    }

    private CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    @Override
    public byte m_7060_() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() {
        Map<String, Tag> copy = new LinkedHashMap<>();
        tags.forEach((key, value) -> copy.put(key, value.m_6426_()));
        return new CompoundTag(copy);
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    public int m_128440_() {
        return tags.size();
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    public Tag m_128365_(String key, Tag value) {
        if (value == null) {
            throw new NullPointerException("Invalid null NBT value with key " + key);
        }
        return tags.put(key, value);
    }

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public byte m_128435_(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.m_7060_();
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public boolean m_128425_(String key, int type) {
        int actual = m_128435_(key);
        if (actual == type) {
            return true;
        }
        return type == TAG_ANY_NUMERIC && actual >= TAG_BYTE && actual <= TAG_DOUBLE;
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public CompoundTag m_128391_(CompoundTag other) {
        for (String key : other.tags.keySet()) {
            Tag value = other.tags.get(key);
            if (value instanceof CompoundTag otherCompound && tags.get(key) instanceof CompoundTag own) {
                own.m_128391_(otherCompound);
            } else {
                tags.put(key, value.m_6426_());
            }
        }
        return this;
    }

    public void m_128344_(String key, byte value) {
        tags.put(key, ByteTag.valueOf(value));
    }

    public void m_128376_(String key, short value) {
        tags.put(key, ShortTag.valueOf(value));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, LongTag.valueOf(value));
    }

    public void m_128350_(String key, float value) {
        tags.put(key, FloatTag.valueOf(value));
    }

    public void m_128347_(String key, double value) {
        tags.put(key, DoubleTag.valueOf(value));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0)));
    }

    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public void m_128385_(String key, int[] value) {
        tags.put(key, new IntArrayTag(value));
    }

    public void m_128388_(String key, long[] value) {
        tags.put(key, new LongArrayTag(value));
    }

    private NumericTag numeric(String key) {
        return tags.get(key) instanceof NumericTag numeric ? numeric : ByteTag.valueOf((byte) 0);
    }

    public byte m_128445_(String key) {
        return numeric(key).m_7063_();
    }

    public short m_128448_(String key) {
        return (short) numeric(key).m_7047_();
    }

    public int m_128451_(String key) {
        return numeric(key).m_7047_();
    }

    public long m_128454_(String key) {
        return numeric(key).m_7046_();
    }

    public float m_128457_(String key) {
        return numeric(key).m_7057_();
    }

    public double m_128459_(String key) {
        return numeric(key).m_7061_();
    }

    public String m_128461_(String key) {
        Tag tag = tags.get(key);
        return tag instanceof StringTag ? tag.m_7916_() : "";
    }

    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag array && array.size() == 4;
    }

    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof IntArrayTag array) || array.size() != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + tags.get(key));
        }
        int[] v = array.get();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    public int[] m_128465_(String key) {
        return tags.get(key) instanceof IntArrayTag array ? array.get() : new int[0];
    }

    public long[] m_128467_(String key) {
        return tags.get(key) instanceof LongArrayTag array ? array.get() : new long[0];
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list) {
            if (list.isEmpty() || list.m_7264_() == elementType) {
                return list;
            }
        }
        return new ListTag();
    }

    public boolean getBoolean(String key) {
        return m_128471_(key);
    }

    public String getString(String key) {
        return m_128461_(key);
    }

    public void putBoolean(String key, boolean value) {
        m_128379_(key, value);
    }

    public void putString(String key, String value) {
        m_128359_(key, value);
    }

    public void putInt(String key, int value) {
        m_128405_(key, value);
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().m_7060_());
            out.writeUTF(entry.getKey());
            entry.getValue().m_6434_(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public boolean equals(Object o) {
        // Numeric tags here have no value equality, so two compounds holding equal numbers in
        // separate tag objects compare unequal, unlike in the game.
        return o instanceof CompoundTag other && other.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            b.append(first ? "" : ",").append(entry.getKey()).append(':').append(entry.getValue());
            first = false;
        }
        return b.append('}').toString();
    }
}
