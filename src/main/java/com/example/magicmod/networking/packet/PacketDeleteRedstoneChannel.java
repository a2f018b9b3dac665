package com.example.magicmod.networking.packet;

import com.example.magicmod.mana.RedstoneNetworkSavedData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

/**
 * Pacote enviado pelo cliente para deletar canais da rede de redstone do jogador.
 *
 * Duas modalidades:
 *  1. DELETAR CANAL ESPECÍFICO: seleciona pelo nome e remove o canal da rede.
 *  2. DELETAR CANAIS VAZIOS: limpa todos os canais vazios da rede.
 */
public class PacketDeleteRedstoneChannel {

    private final String channelName;
    private final boolean deleteAllEmpty;

    /**
     * @param channelName  Nome do canal a deletar (vazio se deleteAllEmpty == true)
     * @param deleteAllEmpty true = deleta todos os canais vazios; false = deleta o canal em channelName
     */
    public PacketDeleteRedstoneChannel(String channelName, boolean deleteAllEmpty) {
        // Only this constructor trims, so a name of nothing but spaces becomes empty and the
        // handler then does nothing. A decoded name is used exactly as read.
        this.channelName = channelName != null ? channelName.trim() : "";
        this.deleteAllEmpty = deleteAllEmpty;
    }

    /**
     * Reads the name first and then the flag, the same order toBytes writes them. Changing one
     * side alone misaligns every field after it.
     */
    public PacketDeleteRedstoneChannel(FriendlyByteBuf buf) {
        this.channelName = buf.m_130277_();
        this.deleteAllEmpty = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(channelName);
        buf.writeBoolean(deleteAllEmpty);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The work runs later on the server thread, so the saved data and the player are only
        // touched there and never from the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || player.m_20194_() == null) return;

            RedstoneNetworkSavedData netData = RedstoneNetworkSavedData.get(player.m_20194_());

            // In this mode channelName is ignored, even when it is not empty.
            if (deleteAllEmpty) {
                // Remove todos os canais vazios da rede do jogador
                int cleaned = netData.cleanEmptyChannels(player.m_20148_(), player.m_20194_());

                if (cleaned > 0) {
                    player.m_5661_(Component.m_237113_(
                            "§6🧹 " + cleaned + " canal(is) vazio(s) foram limpos da sua rede."), true);
                    player.m_6330_(SoundEvents.f_12016_, SoundSource.PLAYERS, 0.8f, 1.2f);
                } else {
                    player.m_5661_(Component.m_237113_(
                            "§7Nenhum canal vazio para limpar."), true);
                }
            } else {
                // Deletar canal específico
                if (channelName.isEmpty()) return;

                // The message and sound below follow this call unconditionally, whatever
                // deleteChannel found under that name.
                netData.deleteChannel(player.m_20148_(), channelName, player.m_20194_());

                player.m_5661_(Component.m_237113_(
                        "§c🗑 Canal excluído da sua rede: §e" + channelName), true);
                player.m_6330_(SoundEvents.f_12490_.m_203334_(), SoundSource.PLAYERS, 0.9f, 0.8f);
            }
        });
        return true;
    }
}
