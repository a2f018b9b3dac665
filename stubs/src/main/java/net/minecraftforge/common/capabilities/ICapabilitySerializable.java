// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.capabilities.ICapabilitySerializable: only what the mod calls, written from its calls.
package net.minecraftforge.common.capabilities;

import net.minecraft.nbt.Tag;
import net.minecraftforge.common.util.INBTSerializable;

public interface ICapabilitySerializable<T extends Tag> extends ICapabilityProvider, INBTSerializable<T> {
}
