// Stand-in for Minecraft 1.20.1's net.minecraft.core.HolderGetter: looks registered values up by key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key);

    /** The lookup over the Forge registry that a registry key names (blocks, items, ...). */
    @SuppressWarnings("unchecked")
    static <T> HolderGetter<T> of(ResourceKey<? extends Registry<? extends T>> registry) {
        IForgeRegistry<?> forge = switch (registry.m_135782_().m_135815_()) {
            case "block" -> ForgeRegistries.BLOCKS;
            case "item" -> ForgeRegistries.ITEMS;
            case "entity_type" -> ForgeRegistries.ENTITY_TYPES;
            default -> throw new IllegalArgumentException("No lookup for " + registry);
        };
        return key -> Optional.ofNullable((T) forge.getValue(key.m_135782_())).map(Holder.Reference::new);
    }
}
