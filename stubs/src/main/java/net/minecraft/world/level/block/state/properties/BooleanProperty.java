// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.BooleanProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/**
 * Two-valued property listing false first; Minecraft lists true first.
 */
public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name);
    }

    public static BooleanProperty m_61465_(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public Collection<Boolean> m_6908_() {
        return List.of(false, true);
    }

    @Override
    public String m_6940_(Boolean value) {
        return value.toString();
    }
}
