// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;

    IntTag(int value) {
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return 3;
    }

    @Override
    public Number number() {
        return value;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
