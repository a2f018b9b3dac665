// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.Input: the movement the player's keys ask for this tick.
package net.minecraft.client.player;

public class Input {
    /** Sideways, -1..1, positive to the left. */
    public float f_108566_;
    /** Ahead, -1..1, negative backwards. */
    public float f_108567_;
}
