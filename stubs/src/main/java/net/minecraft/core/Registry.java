// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry: only what the mod calls, written from its calls.
package net.minecraft.core;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

// Implemented by net.minecraftforge.registries.ForgeRegistry, so BuiltInRegistries and
// ForgeRegistries read the same storage.
public interface Registry<T> extends Iterable<T> {
    // getKey: the value's id (the registry's default id for an unknown value in a defaulted registry).
    @Nullable
    ResourceLocation m_7981_(T value);

    // get: the value under the id (the default value for an unknown id in a defaulted registry).
    @Nullable
    T m_7745_(@Nullable ResourceLocation key);

    // getOptional: the value under the id, with no default.
    Optional<T> m_6612_(@Nullable ResourceLocation key);
}
