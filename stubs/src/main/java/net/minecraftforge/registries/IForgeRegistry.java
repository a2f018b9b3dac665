// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.registries.IForgeRegistry: only what the mod calls, written from its calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    // Used by the vanilla bootstrap and by DeferredRegister; a second value under the same id replaces the first.
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    // In a defaulted registry (items, blocks, entity types) an unknown id gives the default value.
    @Nullable
    V getValue(ResourceLocation key);

    // In a defaulted registry an unregistered value gives the default id.
    @Nullable
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();
}
