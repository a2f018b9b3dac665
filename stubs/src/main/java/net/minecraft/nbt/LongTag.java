// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long value;

    LongTag(long value) {
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return 4;
    }

    @Override
    public Number number() {
        return value;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeLong(value);
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
