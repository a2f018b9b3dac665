// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: wanders now and then.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_217043_().m_188503_(120) == 0;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        // Any point within 10 blocks per axis, unchecked; Minecraft searches for a walkable spot.
        double x = mob.m_20185_() + (mob.m_217043_().m_188500_() - 0.5) * 20;
        double z = mob.m_20189_() + (mob.m_217043_().m_188500_() - 0.5) * 20;
        mob.m_21573_().m_26519_(x, mob.m_20186_(), z, speed);
    }
}
