/*
 * Shows a grimoire's scroll slots beside the player's inventory and uses the item stack itself as
 * storage. An ItemStackHandler is filled from the stack's Slot_<n> tag keys when the menu is
 * built, and every later slot change is written back to the same keys at once. Menu slot indices
 * are fixed: grimoire slots 0 to MAX_SLOTS-1, then 27 main inventory slots, then 9 hotbar slots.
 * m_7648_ routes stacks by those ranges. isSpellScroll gates the grimoire slots at both handler
 * and slot level, one item per slot.
 */
package com.example.magicmod.inventory;

import com.example.magicmod.init.ModMenus;
import com.example.magicmod.item.BloodContractScrollItem;
import com.example.magicmod.item.BoundGrimoireItem;
import com.example.magicmod.item.ExplosiveCondensationScrollItem;
import com.example.magicmod.item.FireballScrollItem;
import com.example.magicmod.item.FrontierScrollItem;
import com.example.magicmod.item.FrostOrbScrollItem;
import com.example.magicmod.item.MobProtectionScrollItem;
import com.example.magicmod.item.ParasiticTouchScrollItem;
import com.example.magicmod.item.ShadowCloneScrollItem;
import com.example.magicmod.item.SpellScrollItem;
import com.example.magicmod.item.StoneCannonScrollItem;
import com.example.magicmod.item.WallScrollItem;
import com.example.magicmod.item.WindGustScrollItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class GrimoireMenu extends AbstractContainerMenu {
    private final ItemStack grimoireStack;
    private final ItemStackHandler inventory;

    /**
     * Entry point for the factory in ModMenus.GRIMOIRE_MENU: the stack is read from the buffer
     * with m_130267_ and handed to the main constructor.
     */
    public GrimoireMenu(int containerId, Inventory playerInv, FriendlyByteBuf extraData) {
        this(containerId, playerInv, extraData.m_130267_());
    }

    public GrimoireMenu(int containerId, Inventory playerInv, ItemStack grimoireStack) {
        super(ModMenus.GRIMOIRE_MENU.get(), containerId);
        this.grimoireStack = grimoireStack;


        this.inventory = new ItemStackHandler(BoundGrimoireItem.MAX_SLOTS) {
            @Override
            protected void onContentsChanged(int slot) {
                // Writes are skipped when the stack reports m_41619_, the same state in which
                // m_6875_ ends the menu.
                if (!grimoireStack.m_41619_()) {
                    CompoundTag tag = grimoireStack.m_41784_();
                    ItemStack stack = getStackInSlot(slot);
                    if (stack.m_41619_()) {

                        // Example: taking the scroll out of slot 2 drops key Slot_2, while placing
                        // one there writes Slot_2 from m_41739_, so after any change that key
                        // exists only if the slot is occupied.
                        tag.m_128473_("Slot_" + slot);
                    } else {
                        tag.m_128365_("Slot_" + slot, stack.m_41739_(new CompoundTag()));
                    }
                }
            }


            @Override
            public boolean isItemValid(int slot, ItemStack stack){
                // Same test as the slot's m_5857_ below, so non-scrolls are refused both through
                // the handler and through the slot.
                return isSpellScroll(stack);
            }

            @Override
            public int getSlotLimit(int slot) {
                return 1; // 1 scroll par slot
            }
        };


        // Only keys Slot_0 to Slot_(MAX_SLOTS-1) are read, and a missing key leaves its slot
        // empty. Each setStackInSlot fires onContentsChanged, which rewrites the same key with the
        // loaded stack.
        if (grimoireStack.m_41782_()) {
            CompoundTag tag = grimoireStack.m_41783_();
            for (int i = 0; i < BoundGrimoireItem.MAX_SLOTS; i++) {
                String key = "Slot_" + i;
                if (tag.m_128441_(key)) {
                    inventory.setStackInSlot(i, ItemStack.m_41712_(tag.m_128469_(key)));
                }
            }
        }


        // X positions step by 22 pixels, with one entry per grimoire slot index; all grimoire
        // slots share y = 37.
        int[] slotX = {36, 58, 80, 102, 124};
        for (int i = 0; i < BoundGrimoireItem.MAX_SLOTS; i++) {
            this.m_38897_(new SlotItemHandler(inventory, i, slotX[i], 37) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return isSpellScroll(stack);
                }
            });
        }


        // Player indices j + i*9 + 9 run 9 to 35; for example, i = 1, j = 2 gives index 20 at x =
        // 44, y = 102. These become menu indices MAX_SLOTS to MAX_SLOTS+26.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                this.m_38897_(new Slot(playerInv, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }


        for (int k = 0; k < 9; ++k) {
            this.m_38897_(new Slot(playerInv, k, 8 + k * 18, 142));
        }
    }

    /**
     * Accepts only the twelve listed scroll classes and their subclasses; null and m_41619_ stacks
     * are rejected first.
     */
    public static boolean isSpellScroll(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        return item instanceof SpellScrollItem ||
                item instanceof FireballScrollItem ||
                item instanceof FrostOrbScrollItem ||
                item instanceof StoneCannonScrollItem ||
                item instanceof WindGustScrollItem ||
                item instanceof WallScrollItem ||
                item instanceof FrontierScrollItem ||
                item instanceof ShadowCloneScrollItem ||
                item instanceof ExplosiveCondensationScrollItem ||
                item instanceof BloodContractScrollItem ||
                item instanceof MobProtectionScrollItem ||
                item instanceof ParasiticTouchScrollItem;
    }

    public ItemStack getGrimoireStack() {
        return this.grimoireStack;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack copy = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            copy = slotStack.m_41777_();
            // From a grimoire slot the stack may go anywhere from MAX_SLOTS to the last slot,
            // which covers main inventory and hotbar; a failed move returns m_41583_.
            if (index < BoundGrimoireItem.MAX_SLOTS) {
                if (!this.m_38903_(slotStack, BoundGrimoireItem.MAX_SLOTS, this.f_38839_.size(), true)) return ItemStack.f_41583_;
            } else {
                // From a player slot, a scroll tries only the grimoire range and returns m_41583_
                // if it fits nowhere there; other items swap between main inventory and hotbar.
                // Example: a non-scroll at menu index MAX_SLOTS+3 is below MAX_SLOTS+27, so it
                // targets MAX_SLOTS+27 to the end.
                if (isSpellScroll(slotStack)) {
                    if (!this.m_38903_(slotStack, 0, BoundGrimoireItem.MAX_SLOTS, false)) return ItemStack.f_41583_;
                } else if (index < BoundGrimoireItem.MAX_SLOTS + 27) {
                    if (!this.m_38903_(slotStack, BoundGrimoireItem.MAX_SLOTS + 27, this.f_38839_.size(), false)) return ItemStack.f_41583_;
                } else {
                    if (!this.m_38903_(slotStack, BoundGrimoireItem.MAX_SLOTS, BoundGrimoireItem.MAX_SLOTS + 27, false)) return ItemStack.f_41583_;
                }
            }
            // m_38903_ works on slotStack itself, so its remainder decides the step: an emptied
            // source slot is set to m_41583_, and otherwise m_6654_ is called on the slot.
            if (slotStack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        return !this.grimoireStack.m_41619_();
    }
}
