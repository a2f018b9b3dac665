// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.items.IItemHandler: only what the mod calls, written from its calls.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    // Returns what did not fit; with simulate nothing changes.
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    // Returns what was (or, with simulate, would be) taken out.
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
