/*
 * Opens the wireless redstone transmitter and receiver screens on the client. Each static method
 * builds its screen from the block position and channel data passed in, then hands it to
 * Minecraft.m_91087_().m_91152_.
 */
package com.example.magicmod.client;

import com.example.magicmod.mana.RedstoneNetworkSavedData;
import com.example.magicmod.screen.ReceiverScreen;
import com.example.magicmod.screen.TransmitterScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Helper client-safe para abrir Screens de Redstone Wireless.
 */
public class ClientRedstoneScreenOpener {

    public static void openTransmitterScreen(BlockPos pos, String currentChannel) {
        Minecraft.m_91087_().m_91152_(
                new TransmitterScreen(pos, currentChannel)
        );
    }

    public static void openReceiverScreen(BlockPos pos, List<RedstoneNetworkSavedData.ChannelInfo> channels, String currentChannel) {
        Minecraft.m_91087_().m_91152_(
                new ReceiverScreen(pos, channels, currentChannel)
        );
    }
}
