/*
 * Carries a single int blindness value to the client: one constructor builds it from a value, the
 * other rebuilds it from the buffer in the same one-int layout that toBytes writes, and handle
 * stores it in ClientManaData.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.mana.ClientManaData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncBlindnessToClient {
    private final int blindness;

    public PacketSyncBlindnessToClient(int blindness) {
        this.blindness = blindness;
    }

    public PacketSyncBlindnessToClient(FriendlyByteBuf buf) {
        this.blindness = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.blindness);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The store is queued with enqueueWork instead of being done right away, and the packet is
        // marked handled either way.
        context.enqueueWork(() -> {
            ClientManaData.setBlindness(this.blindness);
        });
        context.setPacketHandled(true);
        return true;
    }
}
