// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.client.event.RegisterKeyMappingsEvent: the mod-bus event where key mappings are registered.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public RegisterKeyMappingsEvent() {}

    public void register(KeyMapping mapping) {
        mappings.add(mapping);
    }

    /** Stand-in only: the registered mappings in order. */
    public List<KeyMapping> getMappings() {
        return mappings;
    }
}
