// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntArrayTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * Unlike the game's IntArrayTag, a list of IntTag, this stub is no List; values() is its only read
 * access.
 */
public class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) {
        this.values = values;
    }

    public int[] values() {
        return values;
    }

    @Override
    public byte m_7060_() {
        return 11;
    }

    @Override
    public Tag m_6426_() {
        return new IntArrayTag(values.clone());
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int v : values) {
            out.writeInt(v);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag a && Arrays.equals(a.values, values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i]);
        }
        return sb.append(']').toString();
    }
}
