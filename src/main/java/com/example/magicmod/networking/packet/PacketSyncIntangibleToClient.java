/*
 * Sends one boolean to the client and stores it in the client player's persistent data under a
 * fixed key. The buffer constructor and toBytes must stay in step, with exactly one boolean each
 * way. The value is written only when the client has a player at the time the work runs.
 */
package com.example.magicmod.networking.packet;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client copy of Kakuriyo's "EclipseIntangible" flag onto the client player's persistent
 * data, where BlindnessHudOverlay reads it.
 */
public class PacketSyncIntangibleToClient {
    private final boolean intangible;

    public PacketSyncIntangibleToClient(boolean intangible) {
        this.intangible = intangible;
    }

    public PacketSyncIntangibleToClient(FriendlyByteBuf buf) {
        this.intangible = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(this.intangible);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The write is scheduled on the client's game thread, not done on the network thread.
        context.enqueueWork(() -> {
            // With no client player the value is dropped, not kept for later.
            if (Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.getPersistentData().m_128379_("EclipseIntangible", this.intangible);
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
