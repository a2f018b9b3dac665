// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.util.INBTSerializable: only what the mod calls, written from its calls.
package net.minecraftforge.common.util;

import net.minecraft.nbt.Tag;

public interface INBTSerializable<T extends Tag> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
