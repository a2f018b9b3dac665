/*
 * A stationary shield entity that, on each server-side call of m_8119_, blocks projectiles
 * crossing a disc around its position and pushes living entities away along its facing. It loses
 * health for every block or push. The shield shatters, with effects, once health reaches zero or
 * its age reaches MAX_LIFETIME. Its facing is stored as yaw and pitch and turned into a unit
 * vector by getLookDirection. That vector drives the projectile test, the mob test and the ring of
 * particles. Health, age, facing and radius live in the entity's SynchedEntityData; the owner UUID
 * is a plain field, and all of them are written to and read back from a CompoundTag.
 */
package com.example.magicmod.entity;

import com.example.magicmod.init.ModEntityTypes;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

public class RhoAiasEntity extends Entity {
    /**
     * These accessors hold the shield's state in f_19804_ instead of plain fields, so every getter
     * and update below goes through m_135370_ and m_135381_; each accessor needs a default in
     * m_8097_.
     */
    private static final EntityDataAccessor<Float> HEALTH = SynchedEntityData.m_135353_(RhoAiasEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> MAX_HEALTH = SynchedEntityData.m_135353_(RhoAiasEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> AGE_TICKS = SynchedEntityData.m_135353_(RhoAiasEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> SHIELD_YAW = SynchedEntityData.m_135353_(RhoAiasEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SHIELD_PITCH = SynchedEntityData.m_135353_(RhoAiasEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(RhoAiasEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Checked against the age after it is incremented, so the shield shatters on the 400th call of
     * m_8119_.
     */
    public static final int MAX_LIFETIME = 400; // 20 seconds
    
    /**
     * Dust of colour (1.0, 0.15, 0.65) and scale 1.3, shared by the shatter, hit, push and ring
     * effects.
     */
    private static final DustParticleOptions RHO_AIAS_DUST = new DustParticleOptions(new Vector3f(1.0f, 0.15f, 0.65f), 1.3f);
    
    /**
     * Entities and projectiles tied to this UUID are skipped by both tests; null means nobody is
     * skipped. It is persisted only through the tag methods.
     */
    private UUID ownerUUID;

    /**
     * Used with just a type and level; the stored state then keeps the defaults from m_8097_ until
     * a tag is loaded.
     */
    public RhoAiasEntity(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Places the shield and overwrites the defaults from m_8097_ with the caller's facing, 500
     * health and radius 4.6.
     */
    public RhoAiasEntity(Level level, Vec3 pos, float yaw, float pitch, UUID owner) {
        this(ModEntityTypes.RHO_AIAS_ENTITY.get(), level);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.ownerUUID = owner;
        this.f_19804_.m_135381_(SHIELD_YAW, yaw);
        this.f_19804_.m_135381_(SHIELD_PITCH, pitch);
        this.f_19804_.m_135381_(MAX_HEALTH, 500.0f);
        this.f_19804_.m_135381_(HEALTH, 500.0f);
        this.f_19804_.m_135381_(RADIUS, 4.6f);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(HEALTH, 500.0f);
        this.f_19804_.m_135372_(MAX_HEALTH, 500.0f);
        this.f_19804_.m_135372_(AGE_TICKS, 0);
        this.f_19804_.m_135372_(SHIELD_YAW, 0.0f);
        this.f_19804_.m_135372_(SHIELD_PITCH, 0.0f);
        this.f_19804_.m_135372_(RADIUS, 4.6f);
    }

    public float getHealth() {
        return this.f_19804_.m_135370_(HEALTH);
    }

    public float getMaxHealth() {
        return this.f_19804_.m_135370_(MAX_HEALTH);
    }

    public int getAgeTicks() {
        return this.f_19804_.m_135370_(AGE_TICKS);
    }

    public float getShieldYaw() {
        return this.f_19804_.m_135370_(SHIELD_YAW);
    }

    public float getShieldPitch() {
        return this.f_19804_.m_135370_(SHIELD_PITCH);
    }

    public float getRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    /**
     * Health is clamped at zero but not capped at MAX_HEALTH, so a negative amount raises it.
     * Example: health 10 and amount 15 give max(0, -5) = 0, which shatters the shield.
     */
    public void damageShield(float amount) {
        float newHealth = Math.max(0, this.getHealth() - amount);
        this.f_19804_.m_135381_(HEALTH, newHealth);
        if (newHealth <= 0) {
            this.shatterShield();
        }
    }

    /**
     * Called from damageShield and from m_8119_.
     */
    private void shatterShield() {
        // Particles and sounds are produced only on the server side, but m_146870_ below runs on
        // whichever side calls this.
        if (!this.m_9236_().m_5776_() && this.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 pos = this.m_20182_();
            serverLevel.m_8767_(ParticleTypes.f_123812_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.5, 0.5, 0.5, 0.0);
            serverLevel.m_8767_(RHO_AIAS_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 60, 1.8, 1.8, 1.8, 0.2);
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_144050_, SoundSource.PLAYERS, 2.0f, 0.6f);
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.5f, 0.8f);
        }
        this.m_146870_();
    }

    public Vec3 getLookDirection() {
        // Converts the stored yaw and pitch into a unit facing vector. Yaw 0 and pitch 0 give (0,
        // 0, 1), as in the game. Pitch -90 gives (0, 1, 0).
        float yawRad = (float) Math.toRadians(-this.getShieldYaw() - 90.0f);
        // Example: yaw 90 and pitch 0 give yawRad = -180 degrees, so x = cos(-pi) = -1 and z =
        // -sin(-pi) = 0, a facing of (-1, 0, 0).
        float pitchRad = (float) Math.toRadians(-this.getShieldPitch());
        double x = Math.cos(yawRad) * Math.cos(pitchRad);
        double y = Math.sin(pitchRad);
        double z = -Math.sin(yawRad) * Math.cos(pitchRad);
        return new Vec3(x, y, z).m_82541_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The age is incremented before the client-side return, so both sides count calls; only
        // the server acts on the count.
        int age = this.getAgeTicks() + 1;
        this.f_19804_.m_135381_(AGE_TICKS, age);

        if (this.m_9236_().m_5776_()) return;
        if (this.m_9236_() instanceof ServerLevel level) {
            // Also catches health that reached zero outside damageShield, for example from a
            // loaded tag.
            if (age >= MAX_LIFETIME || this.getHealth() <= 0.0f) {
                this.shatterShield();
                return;
            }

            Vec3 shieldPos = this.m_20182_();
            Vec3 forward = this.getLookDirection();
            float radius = this.getRadius();

            // Only entities returned for this cube of half-width radius are tested at all; the
            // plane tests below then narrow it to a slab.
            AABB area = new AABB(shieldPos.f_82479_ - radius, shieldPos.f_82480_ - radius, shieldPos.f_82481_ - radius,
                                 shieldPos.f_82479_ + radius, shieldPos.f_82480_ + radius, shieldPos.f_82481_ + radius);

            // 1. Projectile Blocking
            List<Projectile> projectiles = level.m_6443_(Projectile.class, area, p -> 
                p.m_6084_() && (this.ownerUUID == null || !this.ownerUUID.equals(p.m_19749_() != null ? p.m_19749_().m_20148_() : null)));

            // Candidates are live projectiles whose m_19749_ entity does not carry the owner's
            // UUID; with no owner set, every live projectile is a candidate.
            for (Projectile proj : projectiles) {
                // A shattered shield blocks and pushes nothing more.
                if (this.m_213877_()) return;
                Vec3 projPos = proj.m_20182_();
                // Signed distance of the projectile from the shield plane along forward: positive
                // in front, negative behind.
                double distToPlane = projPos.m_82546_(shieldPos).m_82526_(forward);
                
                // If projectile is within collision distance of the shield plane (either side)
                if (Math.abs(distToPlane) < 1.4) {
                    Vec3 projRelative = projPos.m_82546_(shieldPos);
                    // Removing the normal component leaves the offset within the plane. Example:
                    // with forward (0, 0, 1) and a relative position of (3, 0, 1), the distance is
                    // 1, under 1.4, and the in-plane offset (3, 0, 0) has length 3, within radius
                    // 4.6, so the projectile is hit.
                    Vec3 projOnPlane = projRelative.m_82546_(forward.m_82490_(distToPlane));
                    
                    if (projOnPlane.m_82553_() <= radius) {
                        handleProjectileHit(level, proj, projPos);
                    }
                }
            }

            // 2. Mob / Player Knockback Blocking
            List<LivingEntity> mobs = level.m_6443_(LivingEntity.class, area, e ->
                e.m_6084_() && (this.ownerUUID == null || !this.ownerUUID.equals(e.m_20148_())) && !(e instanceof CloneEntity));

            // Candidates are live LivingEntity instances other than the owner and any CloneEntity.
            // As in the projectile loop, iteration stops once the shield has shattered mid-loop.
            for (LivingEntity mob : mobs) {
                if (this.m_213877_()) return;
                // The test point is the mob's position raised by half of m_20206_, so tall mobs
                // are measured from their middle.
                Vec3 mobPos = mob.m_20182_().m_82520_(0.0, mob.m_20206_() * 0.5, 0.0);
                Vec3 toMob = mobPos.m_82546_(shieldPos);
                double dot = toMob.m_82526_(forward);
                
                // Check if mob is in front (dot > -0.6) and close to the plane
                if (dot > -0.6 && dot < 2.0) {
                    Vec3 mobOnPlane = toMob.m_82546_(forward.m_82490_(dot));
                    // Mobs are affected from 0.6 behind the plane to 2.0 in front of it, and up to
                    // radius + 0.6 (5.2 at the default radius) from the axis in the plane.
                    if (mobOnPlane.m_82553_() <= radius + 0.6) {
                        // Push the mob away along the shield's facing, slightly upwards
                        Vec3 pushDir = forward.m_82490_(1.4).m_82520_(0.0, 0.4, 0.0);
                        // Example: with forward (0, 0, 1), pushDir is (0, 0.4, 1.4). A mob that
                        // stays in the zone is pushed again on each call and costs another 3 each
                        // time.
                        mob.m_20334_(pushDir.f_82479_, pushDir.f_82480_, pushDir.f_82481_);
                        mob.f_19864_ = true;
                        
                        // Each push costs the shield some health
                        this.damageShield(3.0f);
                        
                        // Sound and particle push effects
                        level.m_8767_(RHO_AIAS_DUST, mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(), 12, 0.4, 0.4, 0.4, 0.05);
                        level.m_5594_(null, mob.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.2f, 1.2f);
                        level.m_5594_(null, mob.m_20183_(), SoundEvents.f_144245_, SoundSource.PLAYERS, 1.3f, 0.7f);
                    }
                }
            }

            // Ambient ring particle rendering (every 3 ticks)
            if (age % 3 == 0) {
                // Runs only while the shield survives this call, since both loops return once it
                // has shattered.
                renderConvexRingParticles(level, shieldPos, forward, radius);
            }
        }
    }

    /**
     * The branch order matters: the FireballProjectileEntity check comes first, so it takes the
     * 15-point branch even if that class is also an AbstractHurtingProjectile. Each branch except
     * the arrow branch removes the projectile after damaging the shield.
     */
    private void handleProjectileHit(ServerLevel level, Projectile proj, Vec3 pos) {
        if (proj instanceof FireballProjectileEntity) {
            level.m_8767_(ParticleTypes.f_123812_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.2, 0.2, 0.2, 0.0);
            level.m_8767_(ParticleTypes.f_123744_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 40, 0.5, 0.5, 0.5, 0.2);
            level.m_8767_(RHO_AIAS_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 30, 0.6, 0.6, 0.6, 0.12);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.3f, 1.1f);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_276532_, SoundSource.PLAYERS, 1.6f, 0.6f);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.5f, 0.8f);
            this.damageShield(15.0f);
            proj.m_146870_();
        } else if (proj instanceof AbstractHurtingProjectile) {
            level.m_8767_(ParticleTypes.f_123812_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.1, 0.1, 0.1, 0.0);
            level.m_8767_(RHO_AIAS_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 25, 0.4, 0.4, 0.4, 0.1);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.2f, 1.0f);
            this.damageShield(12.0f);
            proj.m_146870_();
        } else if (proj instanceof AbstractArrow arrow) {
            // Arrows are not removed. They are sent back at half speed and nudged downward, so (0,
            // 0, 2) becomes (0, -0.2, -1). An arrow still inside the zone on a later tick is hit
            // again and costs another 2, unless it has not moved since the last tick (stuck in
            // the ground).
            if (arrow.m_20182_().equals(new Vec3(arrow.f_19854_, arrow.f_19855_, arrow.f_19856_))) return;
            // The new velocity is computed from the velocity held at this moment; the stuck-arrow
            // check above compares its position with f_19854_, f_19855_ and f_19856_.
            arrow.m_20256_(arrow.m_20184_().m_82490_(-0.5).m_82520_(0.0, -0.2, 0.0));
            level.m_8767_(RHO_AIAS_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 15, 0.2, 0.2, 0.2, 0.05);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.2f, 1.4f);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.2f, 1.6f);
            this.damageShield(2.0f);
        } else {
            // Any other projectile type costs only 1 health.
            level.m_8767_(RHO_AIAS_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 12, 0.2, 0.2, 0.2, 0.05);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0f, 1.3f);
            this.damageShield(1.0f);
            proj.m_146870_();
        }
    }

    /**
     * Draws 12 points on a circle of the given radius around center, in the plane spanned by right
     * and actualUp, which both lie across forward.
     */
    private void renderConvexRingParticles(ServerLevel level, Vec3 center, Vec3 forward, float radius) {
        Vec3 up = new Vec3(0.0, 1.0, 0.0);
        Vec3 right = forward.m_82537_(up).m_82541_();
        // When forward is vertical, its cross product with straight up is near zero, so a fixed x
        // axis is used instead.
        if (right.m_82556_() < 0.01) {
            right = new Vec3(1.0, 0.0, 0.0);
        }
        // Recomputed from right and forward so that all three axes are perpendicular even when
        // forward is tilted.
        Vec3 actualUp = right.m_82537_(forward).m_82541_();

        int points = 12;
        for (int p = 0; p < points; p++) {
            // Points are 30 degrees apart, and the whole ring rotates by 0.06 radians for each
            // unit of level.m_46467_().
            double angle = p * (2.0 * Math.PI / points) + (level.m_46467_() * 0.06);
            double px = Math.cos(angle) * radius;
            double py = Math.sin(angle) * radius;
            double pz = 0.85 * (1.0 - (px * px + py * py) / (radius * radius));
            
            Vec3 particlePos = center.m_82549_(right.m_82490_(px)).m_82549_(actualUp.m_82490_(py)).m_82549_(forward.m_82490_(pz));
            level.m_8767_(RHO_AIAS_DUST, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                    1, 0.02, 0.02, 0.02, 0.0);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Only keys present in the tag are applied; a missing key leaves the value currently
        // stored, such as the m_8097_ default.
        if (tag.m_128441_("Health")) this.f_19804_.m_135381_(HEALTH, tag.m_128457_("Health"));
        if (tag.m_128441_("MaxHealth")) this.f_19804_.m_135381_(MAX_HEALTH, tag.m_128457_("MaxHealth"));
        if (tag.m_128441_("AgeTicks")) this.f_19804_.m_135381_(AGE_TICKS, tag.m_128451_("AgeTicks"));
        if (tag.m_128441_("ShieldYaw")) this.f_19804_.m_135381_(SHIELD_YAW, tag.m_128457_("ShieldYaw"));
        if (tag.m_128441_("ShieldPitch")) this.f_19804_.m_135381_(SHIELD_PITCH, tag.m_128457_("ShieldPitch"));
        if (tag.m_128441_("Radius")) this.f_19804_.m_135381_(RADIUS, tag.m_128457_("Radius"));
        // Owner is read only when m_128403_ reports it, so a tag saved without an owner leaves
        // ownerUUID null.
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The key names here must match those read in m_7378_, or the values are lost on reload.
        tag.m_128350_("Health", this.getHealth());
        tag.m_128350_("MaxHealth", this.getMaxHealth());
        tag.m_128405_("AgeTicks", this.getAgeTicks());
        tag.m_128350_("ShieldYaw", this.getShieldYaw());
        tag.m_128350_("ShieldPitch", this.getShieldPitch());
        tag.m_128350_("Radius", this.getRadius());
        // Written only when an owner exists, which m_7378_ handles by checking for the key.
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the NetworkHooks spawning packet from the Forge library.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
