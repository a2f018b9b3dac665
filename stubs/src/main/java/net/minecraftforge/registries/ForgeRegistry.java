// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.registries.ForgeRegistry: only what the mod calls, written from its calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// One registry's storage, seen both as Forge's IForgeRegistry and as vanilla's Registry.
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private final ResourceKey<Registry<V>> key;
    @Nullable
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key, @Nullable ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    /**
     * Nothing is ever frozen here, so a value can be registered or replaced at any time. Forge's
     * registries refuse new entries once they are frozen after loading.
     */
    @Override
    public void register(ResourceLocation id, V value) {
        V old = byKey.put(id, value);
        if (old != null) {
            byValue.remove(old);
        }
        byValue.put(value, id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byKey.containsKey(id);
    }

    @Override
    public V getValue(ResourceLocation id) {
        V value = byKey.get(id);
        return value != null || defaultKey == null ? value : byKey.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(V value) {
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultKey;
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byKey.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public ResourceLocation m_7981_(V value) {
        return getKey(value);
    }

    @Override
    public V m_7745_(ResourceLocation id) {
        // A null id gives null here even in a defaulted registry. Vanilla's defaulted registry
        // returns its default value instead.
        return id == null ? null : getValue(id);
    }

    @Override
    public Optional<V> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(id == null ? null : byKey.get(id));
    }

    @Override
    public String toString() {
        return "Registry[" + getRegistryName() + "]";
    }
}
