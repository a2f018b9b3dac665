// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final int randomInterval;
    private final Predicate<LivingEntity> selector;
    private LivingEntity target;

    /**
     * mustReach is ignored here; Minecraft uses it to require a path to the target.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
            @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.selector = selector == null ? e -> true : selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && f_26135_.m_217043_().m_188503_(randomInterval) != 0) return false;
        double range = f_26135_.m_21133_(Attributes.f_22277_);
        target = null;
        double best = range * range;
        for (T candidate : f_26135_.m_9236_().m_6443_(targetType, f_26135_.m_20191_().m_82400_(range), e -> e != f_26135_)) {
            double d = f_26135_.m_20280_(candidate);
            if (d < best && selector.test(candidate) && m_26150_(candidate, TargetingConditions.f_26872_)) {
                best = d;
                target = candidate;
            }
        }
        return target != null;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(target);
    }
}
