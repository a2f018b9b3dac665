// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.DoubleTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    public static DoubleTag m_128500_(double value) {
        return new DoubleTag(value);
    }

    @Override
    public byte m_7060_() {
        return 6;
    }

    @Override
    public Number number() {
        return value;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeDouble(value);
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
