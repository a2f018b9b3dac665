// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.items.IItemHandlerModifiable: only what the mod calls, written from its calls.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
