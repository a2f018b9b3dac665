// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.ProjectileUtil: what a moving thing would hit.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** The nearest entity in the box (not the shooter) whose slightly grown box the segment from-to crosses. */
    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        EntityHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity e : level.m_6249_(shooter, box, filter)) {
            var hit = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (hit.isPresent()) {
                double d = from.m_82557_(hit.get());
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new EntityHitResult(e, hit.get());
                }
            }
        }
        return best;
    }
}
