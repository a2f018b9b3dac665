// Stand-in for Minecraft 1.20.1's net.minecraft.core.RegistryAccess: only what the mod calls, written from its calls.
package net.minecraft.core;

// The mod only passes it along; nothing is looked up through it.
public interface RegistryAccess {
}
