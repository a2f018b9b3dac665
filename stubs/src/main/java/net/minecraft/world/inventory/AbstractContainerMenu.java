// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.AbstractContainerMenu: the slots of an open menu,
// and what clicking them does (pick up, put down, quick move).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    @Nullable
    private final MenuType<?> menuType;
    public final int f_38840_;
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        dataSlots.add(data);
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20182_().m_82531_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    protected static void m_38869_(Container container, int size) {
        if (container.m_6643_() < size) {
            throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + size);
        }
    }

    /** The server sends changed slots to the client; here both sides share the slots, so there is nothing to send. */
    public void m_38946_() {
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public void m_6877_(Player player) {
        // Minecraft does this only on the server and drops the stack when the player is dead or
        // disconnected, but this stub always offers it back to the inventory.
        if (!carried.m_41619_()) {
            player.m_150109_().m_36054_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /** A click on a slot: pick up or put down the carried stack (button 0 whole, 1 half), or quick move it. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Minecraft drops the carried stack on a click outside the menu (slot -999), but this stub
        // ignores any slot out of range.
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41728_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
            return;
        }
        ItemStack inSlot = slot.m_7993_();
        if (carried.m_41619_()) {
            if (inSlot.m_41619_() || !slot.m_8010_(player)) return;
            int count = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
            ItemStack taken = slot.m_6201_(count);
            carried = taken;
            slot.m_142406_(player, taken);
        } else if (slot.m_5857_(carried)) {
            int count = button == 0 ? carried.m_41613_() : 1;
            if (inSlot.m_41619_()) {
                slot.m_5852_(carried.m_41620_(Math.min(count, slot.m_5866_(carried))));
            } else if (ItemStack.m_41728_(inSlot, carried)) {
                int room = slot.m_5866_(carried) - inSlot.m_41613_();
                int n = Math.min(count, room);
                if (n > 0) {
                    carried.m_41774_(n);
                    inSlot.m_41769_(n);
                    slot.m_6654_();
                }
            } else if (count == carried.m_41613_() && carried.m_41613_() <= slot.m_5866_(carried)) {
                ItemStack old = inSlot;
                slot.m_5852_(carried);
                carried = old;
            }
        }
    }

    /** Moves a stack into the first fitting slots in [start, end) (or from the end backwards); true if anything moved. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                if (!target.m_41619_() && ItemStack.m_41728_(stack, target)) {
                    int max = slot.m_5866_(target);
                    int n = Math.min(stack.m_41613_(), max - target.m_41613_());
                    if (n > 0) {
                        stack.m_41774_(n);
                        target.m_41769_(n);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        // Minecraft stops after filling the first empty slot and leaves any remainder in the
        // source, but this stub keeps filling later empty slots until the stack is used up.
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                int n = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                slot.m_5852_(stack.m_41620_(n));
                moved = true;
            }
        }
        return moved;
    }
}
