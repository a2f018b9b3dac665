// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: only what the mod calls, written from its calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private IEventBus modEventBus;

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    // Stand-in only: the host (or FMLModContainer) hands over the one mod bus before constructing the mod.
    public void setModEventBus(IEventBus bus) {
        this.modEventBus = bus;
    }
}
