// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.capabilities.ForgeCapabilities: only what the mod calls, written from its calls.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = CapabilityManager.get(new CapabilityToken<>() {});
}
