// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.eventbus.api.GenericEvent: only what the mod calls, written from its calls.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

// A @SubscribeEvent listener declared as SomeGenericEvent<X> only receives events whose generic type is X.
public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Type getGenericType() {
        return type;
    }
}
