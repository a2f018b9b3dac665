// Stand-in for Minecraft 1.20.1's net.minecraft.world.scores.Scoreboard: the teams, and which team each player is on.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Keeps teams by name and each player's team, with that map and each team's player set kept in
 * step by joining and leaving.
 */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    @Nullable
    public PlayerTeam m_83489_(String name) {
        return teams.get(name);
    }

    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    /** A player is on one team at a time: joining leaves the old one. */
    public boolean m_6546_(String player, PlayerTeam team) {
        PlayerTeam old = teamsByPlayer.get(player);
        if (old != null) m_6519_(player, old);
        teamsByPlayer.put(player, team);
        return team.m_6809_().add(player);
    }

    public void m_6519_(String player, PlayerTeam team) {
        if (teamsByPlayer.get(player) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.m_5758_() + "'.");
        }
        teamsByPlayer.remove(player);
        team.m_6809_().remove(player);
    }

    @Nullable
    public PlayerTeam m_83500_(String player) {
        return teamsByPlayer.get(player);
    }
}
