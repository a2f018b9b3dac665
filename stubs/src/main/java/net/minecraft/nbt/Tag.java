// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.Tag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    // Type ids: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array;
    // 99 stands for "any number" in CompoundTag.m_128425_.
    byte m_7060_();

    Tag m_6426_();

    void write(DataOutput out) throws IOException;

    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 4: return new LongTag(in.readLong());
            case 5: return new FloatTag(in.readFloat());
            case 6: return DoubleTag.m_128500_(in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte type = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(read(type, in));
                }
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                byte type;
                while ((type = in.readByte()) != 0) {
                    String key = in.readUTF();
                    tag.m_128365_(key, read(type, in));
                }
                return tag;
            }
            case 11: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = in.readInt();
                }
                return new IntArrayTag(values);
            }
            // Types 0, 2, 7 and 12 also land here, though Minecraft reads them (end, short, byte
            // array, long array).
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
