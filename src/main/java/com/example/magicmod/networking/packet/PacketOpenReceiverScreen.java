/*
 * Carries a block position, a list of channels with their transmitter and receiver counts, and the
 * current channel name from server to client, where the handler opens the receiver screen with
 * them. A null list or name becomes an empty list or empty string, so encoding never meets a null.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.client.ClientRedstoneScreenOpener;
import com.example.magicmod.mana.RedstoneNetworkSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Pacote enviado pelo servidor para o cliente para abrir a tela do receptor
 * de redstone.
 */
public class PacketOpenReceiverScreen {
    private final BlockPos pos;
    private final List<RedstoneNetworkSavedData.ChannelInfo> channels;
    private final String currentChannel;

    public PacketOpenReceiverScreen(BlockPos pos,
            List<RedstoneNetworkSavedData.ChannelInfo> channels,
            String currentChannel) {
        this.pos = pos;
        this.channels = channels != null ? channels : new ArrayList<>();
        this.currentChannel = currentChannel != null ? currentChannel : "";
    }

    /**
     * Fields are read in exactly the order toBytes writes them: position, channel count, then
     * name, transmitter count and receiver count for each channel, then the current channel; a
     * change on one side must be mirrored on the other.
     */
    public PacketOpenReceiverScreen(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        int size = buf.m_130242_();
        this.channels = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String name = buf.m_130277_();
            int tx = buf.m_130242_();
            int rx = buf.m_130242_();
            channels.add(new RedstoneNetworkSavedData.ChannelInfo(name, tx, rx));
        }
        this.currentChannel = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130130_(channels.size());
        for (RedstoneNetworkSavedData.ChannelInfo ch : channels) {
            buf.m_130070_(ch.name);
            buf.m_130130_(ch.transmitters);
            buf.m_130130_(ch.receivers);
        }
        buf.m_130070_(currentChannel);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // The inner lambda runs only on the client, so the client-only screen opener is never
            // touched on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientRedstoneScreenOpener.openReceiverScreen(pos, channels, currentChannel);
            });
        });
        return true;
    }
}
