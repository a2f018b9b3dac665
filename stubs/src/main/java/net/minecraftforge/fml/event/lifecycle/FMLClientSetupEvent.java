// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent: only what the mod calls, written from its calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
