// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Monster: a hostile mob that hunts players.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * Unlike Minecraft's Monster, which adds no goals of its own, this stub gives every monster a
     * melee attack and a goal to hunt players who are not in creative mode.
     */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, p -> !((Player) p).m_7500_()));
    }
}
