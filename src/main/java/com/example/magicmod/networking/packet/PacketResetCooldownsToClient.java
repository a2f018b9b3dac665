/*
 * Carries no payload: its handler only schedules the client's cooldown reset.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.event.ClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client notice, with no data, that zeroes the client's eclipse cooldown timers.
 */
public class PacketResetCooldownsToClient {
    public PacketResetCooldownsToClient() {}

    /**
     * Reads nothing, to match the empty toBytes.
     */
    public PacketResetCooldownsToClient(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // enqueueWork runs the reset on the game thread instead of the network thread that decoded
        // the packet.
        context.enqueueWork(ClientEvents.ClientForgeEvents::resetCooldowns);
        context.setPacketHandled(true);
        return true;
    }
}
