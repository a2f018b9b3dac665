// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.StringTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    public String value() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return 8;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && s.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return quote(value);
    }

    /**
     * Always double quotes here; Minecraft wraps in single quotes when the text's first quote mark
     * is a double one.
     */
    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
