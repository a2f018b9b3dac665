// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.items.ItemStackHandler: only what the mod calls, written from its calls.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.INBTSerializable;

public class ItemStackHandler implements IItemHandlerModifiable, INBTSerializable<CompoundTag> {
    /**
     * The slots are a plain array here, whereas Forge's class keeps a NonNullList. A subclass that
     * reads or writes stacks directly must use array indexing with this stub, not get and set.
     */
    protected ItemStack[] stacks;

    public ItemStackHandler() {
        this(1);
    }

    public ItemStackHandler(int size) {
        setSize(size);
    }

    public void setSize(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        validateSlotIndex(slot);
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        validateSlotIndex(slot);
        return stacks[slot];
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        if (!isItemValid(slot, stack)) {
            return stack;
        }
        validateSlotIndex(slot);
        ItemStack existing = stacks[slot];
        int limit = getStackLimit(slot, stack);
        if (!existing.m_41619_()) {
            if (!ItemStack.m_41728_(stack, existing)) {
                return stack;
            }
            limit -= existing.m_41613_();
        }
        if (limit <= 0) {
            return stack;
        }
        boolean reachedLimit = stack.m_41613_() > limit;
        if (!simulate) {
            if (existing.m_41619_()) {
                stacks[slot] = stack.m_255036_(reachedLimit ? limit : stack.m_41613_());
            } else {
                existing.m_41769_(reachedLimit ? limit : stack.m_41613_());
            }
            onContentsChanged(slot);
        }
        return reachedLimit ? stack.m_255036_(stack.m_41613_() - limit) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) {
            return ItemStack.f_41583_;
        }
        validateSlotIndex(slot);
        ItemStack existing = stacks[slot];
        if (existing.m_41619_()) {
            return ItemStack.f_41583_;
        }
        int toExtract = Math.min(amount, existing.m_41741_());
        if (existing.m_41613_() <= toExtract) {
            if (simulate) {
                return existing.m_41777_();
            }
            stacks[slot] = ItemStack.f_41583_;
            onContentsChanged(slot);
            return existing;
        }
        if (!simulate) {
            stacks[slot] = existing.m_255036_(existing.m_41613_() - toExtract);
            onContentsChanged(slot);
        }
        return existing.m_255036_(toExtract);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    // The smaller of the slot's limit and the stack's own maximum.
    protected int getStackLimit(int slot, ItemStack stack) {
        return Math.min(getSlotLimit(slot), stack.m_41741_());
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    // {Items:[{Slot:n, ...stack}], Size:n}, empty slots left out.
    @Override
    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.length; i++) {
            if (!stacks[i].m_41619_()) {
                CompoundTag itemTag = new CompoundTag();
                itemTag.m_128405_("Slot", i);
                stacks[i].m_41739_(itemTag);
                items.add(itemTag);
            }
        }
        CompoundTag nbt = new CompoundTag();
        nbt.m_128365_("Items", items);
        nbt.m_128405_("Size", stacks.length);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        setSize(nbt.m_128425_("Size", 3) ? nbt.m_128451_("Size") : stacks.length);
        ListTag items = nbt.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.m_128728_(i);
            int slot = itemTag.m_128451_("Slot");
            if (slot >= 0 && slot < stacks.length) {
                stacks[slot] = ItemStack.m_41712_(itemTag);
            }
        }
        onLoad();
    }

    protected void validateSlotIndex(int slot) {
        if (slot < 0 || slot >= stacks.length) {
            throw new RuntimeException("Slot " + slot + " not in valid range - [0," + stacks.length + ")");
        }
    }

    protected void onLoad() {
    }

    protected void onContentsChanged(int slot) {
    }
}
