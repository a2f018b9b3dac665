/*
 * Carries one text message from server to client, where handle stores it in ClientAlertData for a
 * display duration read from the client config.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.client.ClientAlertData;
import com.example.magicmod.config.ModClientConfigs;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketAlertToClient {
    private final String message;

    public PacketAlertToClient(String message) {
        this.message = message;
    }

    /**
     * Decoder registered with the channel; reads back the single string field that toBytes writes,
     * passing 32767 to the read call.
     */
    public PacketAlertToClient(FriendlyByteBuf buf) {
        this.message = buf.m_130136_(32767); // Livre para ler recados imensos
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.message);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // Puxa o tempo de exibição configurado para dentro das Configurações Cliente
            int duration = ModClientConfigs.ALERT_DURATION.get();
            // The duration comes from the receiving client's own config when the packet is
            // handled, not from the server.
            ClientAlertData.setAlert(this.message, duration);
        });
        return true;
    }
}
