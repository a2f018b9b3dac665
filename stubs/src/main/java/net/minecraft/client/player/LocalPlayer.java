// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer: the client's own player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        standin.Console.print(actionBar ? "[action bar] " + message.getString() : message.getString());
    }
}
