// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Abilities: creative-mode flags.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Invulnerable. */
    public boolean f_35934_;
    /** Instant build (creative): items are not used up. */
    public boolean f_35937_;
}
