/*
 * Lets a player open a held staff as a container with one scroll slot next to their own inventory.
 * The slot is backed by a one-item handler. It is seeded from the staff's tag when the menu is
 * built and written back into that tag on each change, so the staff stack is the shared state.
 * Shift-clicks send scrolls to slot 0 and swap other items between main inventory and hotbar. The
 * menu stays valid only while that same stack object, compared by identity, is in a hand.
 */
package com.example.magicmod.inventory;

import com.example.magicmod.init.ModMenus;
import com.example.magicmod.item.CondensationStaffItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Slot layout: index 0 holds the staff's engraved scroll, 1-27 the player's main inventory and
 * 28-36 the hotbar. The scroll lives in staffStack's tag under CondensationStaffItem.TAG_SCROLL.
 */
public class StaffMenu extends AbstractContainerMenu {
    /**
     * Kept by reference so that writes from the handler land on the staff stack itself, not on a
     * copy.
     */
    private final ItemStack staffStack;
    private final ItemStackHandler inventory;

    /**
     * Client constructor. The buffer carries the staff stack as the server wrote it when opening
     * the menu.
     */
    public StaffMenu(int containerId, Inventory playerInv, FriendlyByteBuf extraData) {
        this(containerId, playerInv, extraData.m_130267_());
    }

    public StaffMenu(int containerId, Inventory playerInv, ItemStack staffStack) {
        super(ModMenus.STAFF_MENU.get(), containerId);
        this.staffStack = staffStack;

        // Every change is mirrored into the staff's tag, which the staff reads when it casts.
        this.inventory = new ItemStackHandler(1) {
            @Override
            protected void onContentsChanged(int slot) {
                if (!staffStack.m_41619_()) {
                    ItemStack stack = getStackInSlot(slot);
                    if (stack.m_41619_()) {
                        staffStack.m_41784_().m_128473_(CondensationStaffItem.TAG_SCROLL);
                    } else {
                        // An emptied slot removes the scroll key from the tag; any other contents
                        // are saved under it as a fresh compound.
                        staffStack.m_41784_().m_128365_(CondensationStaffItem.TAG_SCROLL, stack.m_41739_(new CompoundTag()));
                    }
                }
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                // The slot added below applies the same scroll test, so both insertion paths
                // reject anything that is not a large spell.
                return CondensationStaffItem.isLargeSpell(stack);
            }

            @Override
            public int getSlotLimit(int slot) {
                // With a limit of one, the tag only ever has to hold a single scroll compound.
                return 1;
            }
        };

        // Forge's setStackInSlot calls onContentsChanged, so seeding writes the loaded scroll
        // straight back under the same key.
        if (staffStack.m_41782_() && staffStack.m_41783_().m_128441_(CondensationStaffItem.TAG_SCROLL)) {
            inventory.setStackInSlot(0, ItemStack.m_41712_(staffStack.m_41783_().m_128469_(CondensationStaffItem.TAG_SCROLL)));
        }

        this.m_38897_(new SlotItemHandler(inventory, 0, 80, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return CondensationStaffItem.isLargeSpell(stack);
            }
        });

        // Rows fill inventory indices 9-35 as menu slots 1-27; for example i=1, j=2 gives index 20
        // at x 44, y 102.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                this.m_38897_(new Slot(playerInv, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }

        // Hotbar indices 0-8 become menu slots 28-36, in one row at y 142.
        for (int k = 0; k < 9; ++k) {
            this.m_38897_(new Slot(playerInv, k, 8 + k * 18, 142));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack copy = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            copy = slotStack.m_41777_();
            // Slot 0 sends its scroll to menu slots 1-36, because the range end is the slot count,
            // 37.
            if (index == 0) {
                if (!this.m_38903_(slotStack, 1, this.f_38839_.size(), true)) return ItemStack.f_41583_;
            } else if (CondensationStaffItem.isLargeSpell(slotStack)) {
                if (!this.m_38903_(slotStack, 0, 1, false)) return ItemStack.f_41583_;
            } else if (index < 28) {
                if (!this.m_38903_(slotStack, 28, this.f_38839_.size(), false)) return ItemStack.f_41583_;
            } else {
                if (!this.m_38903_(slotStack, 1, 28, false)) return ItemStack.f_41583_;
            }
            if (slotStack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        // On success the caller gets the copy taken before the move.
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Open only while the staff is still in one of the player's hands.
        return player.m_21205_() == staffStack || player.m_21206_() == staffStack;
    }
}
