// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.target.TargetGoal: picks what a mob attacks.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean mustSee;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        // Fixed 32-block limit here; Minecraft uses the mob's follow range.
        return target != null && target.m_6084_() && f_26135_.m_20280_(target) < 32.0 * 32.0;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
    }

    protected boolean m_26150_(@Nullable LivingEntity target, TargetingConditions conditions) {
        return target != null && conditions.m_26885_(f_26135_, target) && (!mustSee || f_26135_.m_142582_(target));
    }
}
