// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * A property whose values are enum constants, named by their lower-cased names.
 */
public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, List<T> values) {
        super(name);
        this.values = values;
    }

    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> type) {
        return new EnumProperty<>(name, List.of(type.getEnumConstants()));
    }

    @Override
    public Collection<T> m_6908_() {
        return values;
    }

    @Override
    public String m_6940_(T value) {
        return value.name().toLowerCase(Locale.ROOT);
    }
}
