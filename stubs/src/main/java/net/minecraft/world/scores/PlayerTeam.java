// Stand-in for Minecraft 1.20.1's net.minecraft.world.scores.PlayerTeam: a named team of players.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Named team keeping player names in join order and a collision rule.
 */
public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private CollisionRule collisionRule = CollisionRule.ALWAYS;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String m_5758_() {
        return name;
    }

    public Set<String> m_6809_() {
        return players;
    }

    @Override
    public CollisionRule m_7156_() {
        return collisionRule;
    }

    public void m_83346_(CollisionRule rule) {
        this.collisionRule = rule;
    }
}
