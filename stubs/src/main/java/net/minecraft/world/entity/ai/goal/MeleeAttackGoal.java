// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.MeleeAttackGoal: walks to the target and hits it.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private int cooldown;

    /**
     * The last argument is ignored; Minecraft uses it to keep chasing unseen targets.
     */
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }

    /** Within reach (the widths plus a little) it hits once every 20 ticks. */
    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_24960_(target, 30.0f, 30.0f);
        // Re-paths every tick, unlike Minecraft's delayed recalculation.
        mob.m_21573_().m_5624_(target, speed);
        if (cooldown > 0) cooldown--;
        double reach = mob.m_20205_() * 2.0 * mob.m_20205_() * 2.0 + target.m_20205_();
        if (cooldown == 0 && mob.m_20280_(target) <= reach) {
            cooldown = 20;
            mob.m_7327_(target);
        }
    }
}
