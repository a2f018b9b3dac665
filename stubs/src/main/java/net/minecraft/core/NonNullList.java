// Stand-in for Minecraft 1.20.1's net.minecraft.core.NonNullList: a fixed-size list that refuses nulls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    private NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    public static <E> NonNullList<E> m_122780_(int size, E defaultValue) {
        Object[] values = new Object[size];
        Arrays.fill(values, Objects.requireNonNull(defaultValue));
        @SuppressWarnings("unchecked")
        List<E> list = (List<E>) Arrays.asList(values);
        return new NonNullList<>(list, defaultValue);
    }

    public static <E> NonNullList<E> m_122779_() {
        return new NonNullList<>(new ArrayList<>(), null);
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E value) {
        return list.set(index, Objects.requireNonNull(value));
    }

    @Override
    public void add(int index, E value) {
        list.add(index, Objects.requireNonNull(value));
    }

    @Override
    public E remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void clear() {
        if (defaultValue == null) {
            list.clear();
        } else {
            for (int i = 0; i < size(); i++) set(i, defaultValue);
        }
    }
}
