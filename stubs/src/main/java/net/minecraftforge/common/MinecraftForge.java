// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.MinecraftForge: only what the mod calls, written from its calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus();
}
