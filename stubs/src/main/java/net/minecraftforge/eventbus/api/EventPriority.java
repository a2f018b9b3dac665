// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.eventbus.api.EventPriority: only what the mod calls, written from its calls.
package net.minecraftforge.eventbus.api;

/** The order listeners run in: NORMAL first, LOWEST last. */
public enum EventPriority {
    NORMAL,
    LOWEST
}
