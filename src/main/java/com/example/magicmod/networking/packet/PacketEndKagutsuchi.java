package com.example.magicmod.networking.packet;

import com.example.magicmod.networking.Messages;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the client when the Kagutsuchi ability ends. The server turns the held time into a
 * cooldown stored on the player and started on its client.
 */
public class PacketEndKagutsuchi {
    private final int heldTicks;

    public PacketEndKagutsuchi(int heldTicks) {
        this.heldTicks = heldTicks;
    }

    public PacketEndKagutsuchi(FriendlyByteBuf buf) {
        this.heldTicks = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.heldTicks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // Aplica o cooldown da habilidade conforme o tempo em que foi mantida
            int cdTicks = (this.heldTicks > 20) ? 500 : 300;
            // The cooldown is stored as an absolute tick. With the level at tick 1000 and
            // heldTicks 40 it stores 1500. Exactly 20 ticks still counts as short and gets 300.
            long cooldownUntil = player.m_284548_().m_46467_() + cdTicks;
            
            player.getPersistentData().m_128356_("KagutsuchiCooldownUntil", cooldownUntil);
            Messages.sendToPlayer(new PacketStartCooldownToClient("kagutsuchi", cdTicks), player);
            // Resets the last-mana timestamp to 0 in the same persistent data.
            player.getPersistentData().m_128356_("KagutsuchiLastManaTime", 0L);
        });
        context.setPacketHandled(true);
        return true;
    }
}
