// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.util.NonNullSupplier: only what the mod calls, written from its calls.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
