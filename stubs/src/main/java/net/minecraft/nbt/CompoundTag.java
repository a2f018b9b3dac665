// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.CompoundTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
    /**
     * Keys keep insertion order here, so key sets and written output follow the order of the puts.
     * The game backs a compound with a HashMap, so there the iteration order follows hashing.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() {
        return 10;
    }

    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    public void m_128344_(String key, byte value) {
        tags.put(key, new ByteTag(value));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, new LongTag(value));
    }

    public void m_128350_(String key, float value) {
        tags.put(key, new FloatTag(value));
    }

    public void m_128347_(String key, double value) {
        tags.put(key, DoubleTag.m_128500_(value));
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new ByteTag((byte) (value ? 1 : 0)));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        return tag.m_7060_() == type || (type == 99 && tag instanceof NumericTag);
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.values().length == 4;
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.number() : 0;
    }

    public byte m_128445_(String key) {
        return number(key).byteValue();
    }

    /**
     * Reading a DoubleTag or FloatTag as an int truncates toward zero here, so -1.5 gives -1. The
     * game floors such values, giving -2.
     */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public long m_128454_(String key) {
        return number(key).longValue();
    }

    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    public UUID m_128342_(String key) {
        if (!m_128403_(key)) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type 11 with 4 entries: " + key);
        }
        int[] v = ((IntArrayTag) tags.get(key)).values();
        return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == type)) {
            return list;
        }
        return new ListTag();
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag from && tags.get(e.getKey()) instanceof CompoundTag into) {
                into.m_128391_(from);
            } else {
                tags.put(e.getKey(), e.getValue().m_6426_());
            }
        }
        return this;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            String key = e.getKey();
            sb.append(PLAIN_KEY.matcher(key).matches() ? key : StringTag.quote(key)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
