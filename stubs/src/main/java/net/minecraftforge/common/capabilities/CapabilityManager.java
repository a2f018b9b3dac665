// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.capabilities.CapabilityManager: only what the mod calls, written from its calls.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public class CapabilityManager {
    private static final Map<String, Capability<?>> CAPABILITIES = new HashMap<>();

    // One Capability per type name, whoever asks first.
    public static <T> Capability<T> get(CapabilityToken<T> type) {
        return get(type.getType());
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> Capability<T> get(String name) {
        return (Capability<T>) CAPABILITIES.computeIfAbsent(name, Capability::new);
    }
}
