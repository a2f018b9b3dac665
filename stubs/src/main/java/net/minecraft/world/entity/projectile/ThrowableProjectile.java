// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.ThrowableProjectile: flies, falls, and hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6027_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6027_(x, y, z);
    }

    protected float m_7139_() {
        return 0.03f;
    }

    /** Moves along its motion; the first block or entity on the way is hit. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        EntityHitResult entityHit = ProjectileUtil.m_37304_(m_9236_(), this, from, to,
                m_20191_().m_82369_(motion).m_82400_(1.0), this::m_5603_);
        if (entityHit != null) hit = entityHit;
        // Unlike Forge, no projectile impact event is posted before the hit is handled.
        if (hit.m_6662_() != HitResult.Type.MISS && !m_213877_()) m_6532_(hit);
        m_6034_(from.f_82479_ + motion.f_82479_, from.f_82480_ + motion.f_82480_, from.f_82481_ + motion.f_82481_);
        // Drag is always 0.99 here, while Minecraft uses 0.8 in water.
        m_20256_(motion.m_82490_(0.99).m_82492_(0, m_20068_() ? 0 : m_7139_(), 0));
    }
}
