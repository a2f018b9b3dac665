// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent: only what the mod calls, written from its calls.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

// Posted by the host on the mod bus during loading.
public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
        CapabilityManager.get(type.getName()).registered = true;
    }
}
