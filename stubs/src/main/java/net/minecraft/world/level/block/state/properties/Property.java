// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.Property: a named block-state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Named property that compares by identity, unlike Minecraft, where equal name and class match.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String m_61080_() {
        return name;
    }

    public abstract Collection<T> m_6908_();

    public abstract String m_6940_(T value);

    public Optional<T> m_6215_(String value) {
        for (T v : m_6908_()) if (m_6940_(v).equals(value)) return Optional.of(v);
        return Optional.empty();
    }

    @Override
    public String toString() {
        return name;
    }
}
