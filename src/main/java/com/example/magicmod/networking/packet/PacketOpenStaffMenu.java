/*
 * Asks the server to open the staff menu; the packet carries no data, so the server decides
 * everything from what the sender holds. It looks for a CondensationStaffItem in the main hand
 * first, then the off hand, and opens a StaffMenu bound to that stack, also writing the stack into
 * the extra data sent for the client side.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.inventory.StaffMenu;
import com.example.magicmod.item.CondensationStaffItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public class PacketOpenStaffMenu {

    public PacketOpenStaffMenu() {}

    public PacketOpenStaffMenu(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                ItemStack mainHand = player.m_21205_();
                ItemStack offHand = player.m_21206_();
                // Stands for no staff found; when both hands hold one, the main hand wins because
                // the off hand is checked only in the else branch.
                ItemStack staffStack = ItemStack.f_41583_;
                
                if (mainHand.m_41720_() instanceof CondensationStaffItem) staffStack = mainHand;
                else if (offHand.m_41720_() instanceof CondensationStaffItem) staffStack = offHand;
                
                // Só abre o menu se o cajado estiver em uma das mãos
                if (!staffStack.m_41619_()) {
                    // Needed because lambdas may only capture effectively final locals, and
                    // staffStack is reassigned above.
                    ItemStack finalStaffStack = staffStack;
                    NetworkHooks.openScreen(player, new SimpleMenuProvider(
                            (id, playerInventory, p) -> new StaffMenu(id, playerInventory, finalStaffStack),
                            Component.m_237113_("Cajado de Condensação")),
                            (buf) -> buf.m_130055_(finalStaffStack));
                }
            }
        });
        return true;
    }
}
