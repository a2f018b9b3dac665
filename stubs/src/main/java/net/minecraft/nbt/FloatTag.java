// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.FloatTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float value;

    FloatTag(float value) {
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return 5;
    }

    @Override
    public Number number() {
        return value;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeFloat(value);
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
