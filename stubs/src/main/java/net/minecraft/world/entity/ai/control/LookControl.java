// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.control.LookControl: turns a mob's head toward something.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24960_(Entity target, float yawSpeed, float pitchSpeed) {
        double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
        // Sets yaw at once, ignoring both speeds, unlike Minecraft.
        mob.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f);
    }
}
