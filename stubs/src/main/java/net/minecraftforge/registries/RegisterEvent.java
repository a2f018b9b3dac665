// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.registries.RegisterEvent: only what the mod calls, written from its calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

// The host posts one on the mod bus per key of RegistryManager.ACTIVE.getRegistryKeys(), in that order.
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }
}
