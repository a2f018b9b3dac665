// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.targeting.TargetingConditions: who may be targeted.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    public static final TargetingConditions f_26872_ = new TargetingConditions();

    /** Alive, not the same entity, not a creative or spectating player. */
    public boolean m_26885_(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.m_6084_() || target.m_5833_()) return false;
        return !(target instanceof Player p && p.m_7500_());
    }
}
