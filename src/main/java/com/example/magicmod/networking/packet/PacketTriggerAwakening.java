/*
 * Carries a tick count from server to client: the network layer builds it from a buffer with the
 * second constructor, toBytes writes the same single int, and handle queues
 * AwakeningVignetteOverlay.trigger with that count as work for the receiving thread before marking
 * the packet handled.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.client.AwakeningVignetteOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client start of the red awakening vignette for the given number of ticks.
 */
public class PacketTriggerAwakening {
    private final int ticks;

    public PacketTriggerAwakening(int ticks) {
        this.ticks = ticks;
    }

    public PacketTriggerAwakening(FriendlyByteBuf buf) {
        // Reads exactly the one int that toBytes writes, so the two must change together.
        this.ticks = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.ticks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> AwakeningVignetteOverlay.trigger(this.ticks));
        context.setPacketHandled(true);
        return true;
    }
}
