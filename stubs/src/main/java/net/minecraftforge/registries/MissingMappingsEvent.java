// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.registries.MissingMappingsEvent: only what the mod calls, written from its calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

// Posted on the Forge bus with the ids a save names but no registry holds (the host's "missing"
// line); afterwards the host reads and prints each Mapping's action and target.
public class MissingMappingsEvent extends Event {
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(List<? extends Mapping<?>> mappings) {
        this.mappings = new ArrayList<>(mappings);
    }

    // The missing ids of one registry under one namespace.
    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        List<Mapping<T>> found = new ArrayList<>();
        for (Mapping<?> m : mappings) {
            if (m.registry.getRegistryName().equals(registryKey.m_135782_()) && m.key.m_135827_().equals(namespace)) {
                found.add((Mapping<T>) m);
            }
        }
        return found;
    }

    public static class Mapping<T> {
        public enum Action { DEFAULT, IGNORE, WARN, FAIL, REMAP }

        private final IForgeRegistry<T> registry;
        private final ResourceLocation key;
        private Action action = Action.DEFAULT;
        private T target;

        public Mapping(IForgeRegistry<T> registry, ResourceLocation key) {
            this.registry = registry;
            this.key = key;
        }

        public ResourceLocation getKey() {
            return key;
        }

        public void ignore() {
            action = Action.IGNORE;
        }

        // Points the old id at a registered value.
        public void remap(T target) {
            if (target == null || registry.getValue(registry.getKey(target)) != target) {
                throw new IllegalArgumentException("Invalid remap target for " + key);
            }
            this.action = Action.REMAP;
            this.target = target;
        }

        public Action getAction() {
            return action;
        }

        public T getTarget() {
            return target;
        }
    }
}
