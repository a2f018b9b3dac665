// Stand-in for Minecraft 1.20.1's net.minecraft.server.MinecraftServer: the levels, the players and the commands.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final RecipeManager recipeManager = new RecipeManager();
    /** Nothing is looked up through it; the mod only passes it on. */
    private final RegistryAccess registryAccess = new RegistryAccess() {};
    private final net.minecraft.world.scores.Scoreboard scoreboard = new net.minecraft.world.scores.Scoreboard();

    /**
     * Not a Minecraft method; a level whose key is already present replaces the earlier one.
     */
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Commands m_129892_() {
        return commands;
    }

    public RecipeManager m_129894_() {
        return recipeManager;
    }

    public net.minecraft.world.scores.Scoreboard m_129896_() {
        return scoreboard;
    }

    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    /** One server tick: every level, then every player. */
    public void tick() {
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : playerList.m_11314_().toArray(new ServerPlayer[0])) player.m_8119_();
    }
}
