/*
 * Carries a power name and a tick count to the receiving side, where handle passes them to
 * ClientEvents.ClientForgeEvents.startCooldown.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.event.ClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketStartCooldownToClient {
    private final String power;
    private final int ticks;

    public PacketStartCooldownToClient(String power, int ticks) {
        this.power = power;
        this.ticks = ticks;
    }

    public PacketStartCooldownToClient(FriendlyByteBuf buf) {
        // The read order must match toBytes: the string first, then the int.
        this.power = buf.m_130277_();
        this.ticks = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.power);
        buf.writeInt(this.ticks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Queued rather than run directly, so startCooldown executes on the main thread.
        context.enqueueWork(() -> 
            ClientEvents.ClientForgeEvents.startCooldown(this.power, this.ticks)
        );
        context.setPacketHandled(true);
        return true;
    }
}
