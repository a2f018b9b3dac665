// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ListTag: only what the mod calls, written from its calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends java.util.AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override
    public byte m_7060_() {
        return 9;
    }

    // The type id of the elements; a list holds elements of one type only.
    public int m_7264_() {
        return type;
    }

    private void accept(Tag tag) {
        if (list.isEmpty()) {
            type = tag.m_7060_();
        } else if (tag.m_7060_() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        }
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Tag tag) {
        accept(tag);
        list.add(index, tag);
    }

    @Override
    public Tag set(int index, Tag tag) {
        // With at most one element, this stub takes the new tag's type unchecked; Minecraft's
        // ListTag throws UnsupportedOperationException when the type differs from the list's.
        if (list.size() > 1) {
            accept(tag);
        } else {
            type = tag.m_7060_();
        }
        return list.set(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128778_(int index) {
        if (index < 0 || index >= list.size()) {
            return "";
        }
        Tag tag = list.get(index);
        return tag instanceof StringTag s ? s.value() : tag.toString();
    }

    public double m_128772_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof DoubleTag d ? d.number().doubleValue() : 0.0;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.list.add(tag.m_6426_());
        }
        copy.type = type;
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : type);
        out.writeInt(list.size());
        for (Tag tag : list) {
            tag.write(out);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
