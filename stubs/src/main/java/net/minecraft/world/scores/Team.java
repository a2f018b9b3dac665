// Stand-in for Minecraft 1.20.1's net.minecraft.world.scores.Team: a scoreboard team's rules.
package net.minecraft.world.scores;

public abstract class Team {
    public abstract CollisionRule m_7156_();

    public enum CollisionRule { ALWAYS, NEVER, PUSH_OTHER_TEAMS, PUSH_OWN_TEAM }
}
