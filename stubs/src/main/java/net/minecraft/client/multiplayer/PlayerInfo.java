// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.PlayerInfo: only what the mod calls, written from its calls.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    /** getSkinLocation: no skins are downloaded, so the default one for the player's id. */
    public ResourceLocation m_105337_() {
        return DefaultPlayerSkin.m_118627_(profile.getId());
    }
}
