// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.Goal: one thing a mob may do.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();

    public boolean m_8045_() {
        return m_8036_();
    }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public void m_8037_() {
    }

    public void m_7021_(EnumSet<Flag> flags) {
        // Keeps the passed set itself; Minecraft copies it into its own.
        this.flags = flags;
    }

    public EnumSet<Flag> m_7684_() {
        return flags;
    }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
