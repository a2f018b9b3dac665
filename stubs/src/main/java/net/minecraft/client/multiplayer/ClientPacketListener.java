// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientPacketListener: the client's player list.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new HashMap<>();

    /** getPlayerInfo: null for a player this client has not been told about */
    public PlayerInfo m_104949_(UUID id) {
        return players.get(id);
    }

    /** Stand-in only: the host lists a player, as the server's player-info packet would. */
    public void addPlayer(GameProfile profile) {
        players.put(profile.getId(), new PlayerInfo(profile));
    }
}
