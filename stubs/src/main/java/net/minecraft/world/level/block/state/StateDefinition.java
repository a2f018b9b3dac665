// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.StateDefinition: all states a block can take.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Builds one state per combination of property values, then gives each state, per property, a map
 * from every value to the state that differs only there; the first combination, all first values,
 * is the default.
 */
public class StateDefinition<O, S> {
    private final List<BlockState> states = new ArrayList<>();

    private StateDefinition(Block owner, List<Property<?>> properties) {
        Map<Map<Property<?>, Comparable<?>>, BlockState> byValues = new HashMap<>();
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(combo);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            BlockState state = new BlockState(owner, combo);
            byValues.put(combo, state);
            states.add(state);
        }
        for (BlockState state : states) {
            state.neighbours = new HashMap<>();
            for (Property<?> p : properties) {
                Map<Comparable<?>, BlockState> options = new HashMap<>();
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>();
                    for (Property<?> q : properties) m.put(q, q == p ? v : valueOf(state, q));
                    options.put(v, byValues.get(m));
                }
                state.neighbours.put(p, options);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparable<?> valueOf(BlockState state, Property<?> p) {
        return state.m_61143_((Property) p);
    }

    public BlockState m_61090_() {
        return states.get(0);
    }

    public List<BlockState> m_61056_() {
        return states;
    }

    public static class Builder<O, S> {
        private final Block owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(Block owner) {
            this.owner = owner;
        }

        /**
         * No duplicate check, unlike Minecraft, where a repeated property name throws.
         */
        public Builder<O, S> m_61104_(Property<?>... props) {
            properties.addAll(List.of(props));
            return this;
        }

        public StateDefinition<O, S> build() {
            return new StateDefinition<>(owner, properties);
        }
    }
}
