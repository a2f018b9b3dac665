// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory: the 36 slots, armour and off hand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        // Reads any of the 36 slots; Minecraft returns the empty stack unless the index is a
        // hotbar slot (0 to 8).
        return f_35974_.get(f_35977_);
    }

    /** Merges into matching stacks, then fills empty slots; false when something is left over. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Merges into main slots only, in order; Minecraft tries the selected slot and off hand
        // first.
        for (ItemStack existing : f_35974_) {
            if (!existing.m_41619_() && ItemStack.m_41728_(existing, stack) && existing.m_41613_() < existing.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
                existing.m_41769_(moved);
                stack.m_41774_(moved);
                if (stack.m_41619_()) return true;
            }
        }
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
        }
        return false;
    }

    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot[0] < list.size()) return list;
            slot[0] -= list.size();
        }
        return null;
    }

    @Override
    public int m_6643_() {
        return 41;
    }

    @Override
    public boolean m_7983_() {
        return compartments.stream().allMatch(l -> l.stream().allMatch(ItemStack::m_41619_));
    }

    @Override
    public ItemStack m_8020_(int slot) {
        int[] s = {slot};
        NonNullList<ItemStack> list = compartment(s);
        return list == null ? ItemStack.f_41583_ : list.get(s[0]);
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack taken = stack.m_255036_(Math.min(count, stack.m_41613_()));
        stack.m_41774_(taken.m_41613_());
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        int[] s = {slot};
        NonNullList<ItemStack> list = compartment(s);
        if (list != null) list.set(s[0], stack);
    }

    /**
     * Does nothing; Minecraft's counts changes.
     */
    @Override
    public void m_6596_() {
    }

    public ListTag save() {
        ListTag list = new ListTag();
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag tag = stack.m_41739_(new CompoundTag());
            // Stores the flat index as an int; Minecraft writes a byte, armour from 100, off hand
            // at 150.
            tag.m_128405_("Slot", i);
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            m_6836_(tag.m_128451_("Slot"), ItemStack.m_41712_(tag));
        }
    }

    /** Copies every slot from another inventory, as the client learns its inventory from the server. */
    public void copyFrom(Inventory other) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, other.m_8020_(i).m_41777_());
        this.f_35977_ = other.f_35977_;
    }
}
