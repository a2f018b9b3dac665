package com.example.magicmod.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;
import net.minecraftforge.fml.common.Mod;

/**
 * Without an explicit bus this listens on the Forge bus.
 */
@Mod.EventBusSubscriber(modid = "grimal")
public class ManaEvents {

    /** Scoreboard team of intangible (Kakuriyo) players: collision with entities is off. */
    private static final String KAKURIYO_TEAM = "grimal_kakuriyo";

    public static void setKakuriyoTeam(ServerPlayer player, boolean intangible) {
        Scoreboard scoreboard = player.m_20194_().m_129896_();
        String name = player.m_36316_().getName();
        PlayerTeam team = scoreboard.m_83489_(KAKURIYO_TEAM);
        if (intangible) {
            if (team == null) {
                team = scoreboard.m_83492_(KAKURIYO_TEAM);
            }
            team.m_83346_(Team.CollisionRule.NEVER);
            scoreboard.m_6546_(name, team);
        } else if (team != null && scoreboard.m_83500_(name) == team) {
            // Only leaves the Kakuriyo team; a player on another team keeps it.
            scoreboard.m_6519_(name, team);
        }
    }
}
