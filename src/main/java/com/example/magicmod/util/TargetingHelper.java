/*
 * Finds the entity a player is looking at. It casts the look ray out to range and cuts it short at
 * the first solid block it hits. It then asks ProjectileUtil for a live entity other than the
 * player along that shortened segment, inside a box swept along the look.
 */
package com.example.magicmod.util;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class TargetingHelper {

    /**
     * The nearest entity of any kind (item entities included) on the look ray within range,
     * stopping at the first block hit. Null when there is none.
     */
    @Nullable
    public static Entity getTargetEntity(Player player, double range) {
        Level level = player.m_9236_();
        Vec3 eyePos = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 endPos = eyePos.m_82549_(look.m_82490_(range));

        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                eyePos, endPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // Cutting the segment at the block means an entity behind a wall is not returned.
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            endPos = blockHit.m_82450_();
        }

        // The player's bounding box is stretched by look times range and grown by 1 on each side,
        // so it covers the whole ray.
        AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);
        EntityHitResult hit = ProjectileUtil.m_37304_(level, player, eyePos, endPos, box,
                e -> e != player && e.m_6084_());
        return hit != null ? hit.m_82443_() : null;
    }
}
