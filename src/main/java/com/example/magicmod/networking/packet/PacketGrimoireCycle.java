/*
 * Moves the active slot of a BoundGrimoireItem held in the hand the client names, wrapping around
 * at both ends, then shows the chosen slot's scroll on the action bar and plays a sound whose
 * pitch rises with the slot index. The client sends only a step and a hand flag; the server reads
 * the stack itself, so nothing happens when that hand holds no grimoire.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.item.BoundGrimoireItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class PacketGrimoireCycle {

    /**
     * Signed step added to the active slot; negative values move backward.
     */
    private final int direction;
    private final boolean isMainHand;

    public PacketGrimoireCycle(int direction, boolean isMainHand) {
        this.direction = direction;
        this.isMainHand = isMainHand;
    }

    public PacketGrimoireCycle(FriendlyByteBuf buf) {
        this.direction = buf.readInt();
        this.isMainHand = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.direction);
        buf.writeBoolean(this.isMainHand);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork runs the change on the server's main thread rather than the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            InteractionHand hand = isMainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = player.m_21120_(hand);

            if (stack.m_41720_() instanceof BoundGrimoireItem) {
                // The next index is wrapped twice so negative sums still land in range: if
                // MAX_SLOTS were 5, current 0 and direction -1 give -1 % 5 = -1, plus 5 = 4, and 4
                // % 5 = 4.
                int current = BoundGrimoireItem.getActiveSlot(stack);
                // Avança/retrocede com volta circular entre os 5 slots
                int next = ((current + direction) % BoundGrimoireItem.MAX_SLOTS + BoundGrimoireItem.MAX_SLOTS) % BoundGrimoireItem.MAX_SLOTS;
                
                BoundGrimoireItem.setActiveSlot(stack, next);
                
                // Feedback visual na barra de ação
                ItemStack activeScroll = BoundGrimoireItem.getScrollInSlot(stack, next);
                // An empty slot shows a grey placeholder instead of a name.
                String spellName = activeScroll.m_41619_() ? "§7(Vazio)" : "§b✦ " + activeScroll.m_41786_().getString();
                // Slots are stored from zero but shown from one.
                player.m_5661_(Component.m_237113_("§6[Grimório] §fSlot " + (next + 1) + "/5: " + spellName), true);
                
                // Som de feedback
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 0.9f, 1.1f + (next * 0.05f));
            }
        });
        context.setPacketHandled(true);
    }
}
