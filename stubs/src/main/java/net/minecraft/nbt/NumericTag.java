// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NumericTag: the common base of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number number();

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && number().equals(((NumericTag) o).number());
    }

    @Override
    public int hashCode() {
        return number().hashCode();
    }
}
