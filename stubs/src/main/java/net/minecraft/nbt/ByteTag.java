// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ByteTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;

    ByteTag(byte value) {
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return 1;
    }

    @Override
    public Number number() {
        return value;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(value);
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
