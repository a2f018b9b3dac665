/*
 * Sent from server to client with a block position and the current channel name, which may be
 * empty, so the client opens the transmitter screen for that block.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.client.ClientRedstoneScreenOpener;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Pacote enviado pelo servidor para o cliente para abrir a tela do transmissor
 * de redstone.
 * Carrega a posição do bloco e o canal atual (se houver).
 */
public class PacketOpenTransmitterScreen {

    private final BlockPos pos;
    private final String currentChannel;

    public PacketOpenTransmitterScreen(BlockPos pos, String currentChannel) {
        this.pos = pos;
        // A null channel is kept as an empty string so toBytes always has a string to write.
        this.currentChannel = currentChannel != null ? currentChannel : "";
    }

    /**
     * Reads the position, then the channel name, the same order toBytes writes them.
     */
    public PacketOpenTransmitterScreen(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.currentChannel = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130070_(currentChannel);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // The inner lambda runs only on the client, keeping the client-only screen opener off
            // the server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientRedstoneScreenOpener.openTransmitterScreen(pos, currentChannel);
            });
        });
        return true;
    }
}
