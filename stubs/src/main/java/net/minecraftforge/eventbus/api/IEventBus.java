// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.eventbus.api.IEventBus: only what the mod calls, written from its calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // A Class registers its static @SubscribeEvent methods, an instance its instance methods.
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    // Returns true when the event was cancelled.
    boolean post(Event event);
}
