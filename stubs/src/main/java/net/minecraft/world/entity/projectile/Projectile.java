// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.Projectile: something thrown, with an owner.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public Entity m_19749_() {
        if (cachedOwner == null && ownerUUID != null && m_9236_() instanceof ServerLevel sl) cachedOwner = sl.m_8791_(ownerUUID);
        return cachedOwner;
    }

    /** Sets the motion along (x, y, z) at the given speed. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        // The inaccuracy argument is ignored, so every shot flies exactly along the given
        // direction, while Minecraft adds random spread scaled by it.
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82490_(velocity);
        m_20256_(motion);
        m_146922_((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(motion.f_82480_, motion.m_165924_())));
    }

    /** Shoots along the direction the rotation looks, adding the shooter's own motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double p = Math.toRadians(xRot), y = Math.toRadians(yRot);
        m_6686_(-Math.sin(y) * Math.cos(p), -Math.sin(Math.toRadians(xRot + roll)), Math.cos(y) * Math.cos(p), velocity, inaccuracy);
        Vec3 sm = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(sm.f_82479_, shooter.m_20096_() ? 0.0 : sm.f_82480_, sm.f_82481_));
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }

    protected void m_5790_(EntityHitResult result) {
    }

    protected void m_8060_(BlockHitResult result) {
    }

    protected boolean m_5603_(Entity target) {
        // Minecraft lets a projectile hit its owner once it has left the owner's box, but this
        // stub never hits the owner.
        return !target.m_5833_() && target.m_6084_() && target != m_19749_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
    }
}
