// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.navigation.PathNavigation: walks a mob straight to a point.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    @Nullable
    private Vec3 goal;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.speed = speed;
        // Always succeeds; Minecraft returns false when no path is found.
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public void m_26573_() {
        this.goal = null;
    }

    public boolean m_26571_() {
        return goal == null;
    }

    /** One step toward the goal at the mob's speed; done when within half a block. */
    public void tick() {
        if (goal == null) return;
        Vec3 to = new Vec3(goal.f_82479_ - mob.m_20185_(), 0, goal.f_82481_ - mob.m_20189_());
        double distance = to.m_82553_();
        if (distance < 0.5) {
            goal = null;
            return;
        }
        double step = Math.min(distance, mob.m_21133_(Attributes.f_22279_) * speed * 0.3);
        Vec3 move = to.m_82490_(step / distance);
        // Sets the position directly, so walls are walked through, unlike Minecraft's path
        // following.
        mob.m_6034_(mob.m_20185_() + move.f_82479_, mob.m_20186_(), mob.m_20189_() + move.f_82481_);
    }
}
