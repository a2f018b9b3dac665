/*
 * Summons an owner-bound melee mob that fights for its owner, stays near them, pulls nearby Enemy
 * mobs onto itself, and disappears after a countdown or on its first hit. The owner is a UUID held
 * in synced entity data. getOwner turns it into a Player only on a ServerLevel, so the owner-based
 * goals do nothing without an owner or off the server. m_8099_ ranks the movement goals and puts
 * the two target goals that react to the owner's combat ahead of the nearest-Enemy search. m_8119_
 * runs the countdown and the pull, and vanish performs the removal. OwnerUUID and LifeTicks
 * persist through NBT.
 */
package com.example.magicmod.entity;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class CloneEntity extends PathfinderMob {

    /**
     * An empty Optional means no owner; getOwnerUUID maps it to null, and setOwnerUUID(null)
     * stores empty again.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(CloneEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Decremented once per server-side m_8119_ call, and the clone vanishes when it reaches 0, so
     * starting from 2400 it is removed on the 2400th call. It is saved as LifeTicks, so a reloaded
     * clone keeps only its remaining time.
     */
    private int lifeTicks = 2400; // 120 s @ 20 TPS

    public CloneEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(OWNER_UUID, Optional.empty());
    }

    public void setOwnerUUID(UUID uuid) {
        f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(uuid));
    }

    public UUID getOwnerUUID() {
        return f_19804_.m_135370_(OWNER_UUID).orElse(null);
    }

    public Player getOwner() {
        UUID uuid = getOwnerUUID();
        // A null result covers both a missing owner and a non-server level; FollowOwnerGoal and
        // both target goals check for null before using it.
        if (uuid == null || !(m_9236_() instanceof ServerLevel serverLevel)) return null;
        return (Player) serverLevel.m_8791_(uuid);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22281_, 1.0D);
    }

    @Override
    protected void m_8099_() {
        // Lower priority numbers win when goals share control flags, so following the owner at 2
        // gives way to the melee goal at 1, and the stroll at 3 runs only when neither holds
        // movement.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.35D, false));
        f_21345_.m_25352_(2, new FollowOwnerGoal(this, 1.3D, 5.0f, 2.5f));
        f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 1.0D));

        // Atacar lo que ataca al propietario
        f_21346_.m_25352_(1, new CloneAttackOwnerTargetGoal(this));
        // Both goals that react to the owner's combat outrank the nearest-Enemy search at 3, whose
        // filter also rejects clones, so clones never pick each other through it.
        f_21346_.m_25352_(2, new CloneDefendOwnerGoal(this));
        // Si no hay otro objetivo, ataca a enemigos cercanos.
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
                (e) -> e instanceof Enemy && e.m_6084_() && !(e instanceof CloneEntity)));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            if (--lifeTicks <= 0) { vanish(); return; }
            // Atraer a los mobs enemigos cercanos sin objetivo o que ataquen a un jugador
            if (f_19797_ % 10 == 0) {
                // Every 10 ticks this scans a box grown by 12 blocks on each side of the clone's
                // bounding box.
                AABB box = m_20191_().m_82377_(12.0, 12.0, 12.0);
                List<Mob> mobs = m_9236_().m_6443_(Mob.class, box, e -> e instanceof Enemy);
                for (Mob m : mobs) {
                    // Only mobs with no target or a Player target are redirected; a monster
                    // chasing the owner switches to the clone, while one already targeting a clone
                    // or any other non-player keeps its target.
                    if (m.m_5448_() == null || m.m_5448_() instanceof Player) {
                        m.m_6710_(this);
                    }
                }
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource pSource, float pAmount) {
        // desaparece al primer golpe
        if (!m_9236_().f_46443_) vanish();
        // Damage is never applied: any hit on the server removes the clone whatever the amount,
        // and false is returned instead.
        return false;
    }

    private void vanish() {
        if (!m_9236_().f_46443_) {
            ServerLevel serverLevel = (ServerLevel) m_9236_();
            serverLevel.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_() + 1.0, m_20189_(), 2, 0.2, 0.2, 0.2, 0.0);
            serverLevel.m_8767_(ParticleTypes.f_123777_, m_20185_(), m_20186_() + 1.0, m_20189_(), 10, 0.5, 0.5, 0.5, 0.05);
            m_5496_(SoundEvents.f_11914_, 1.0F, 1.5F);
            m_146870_();
        }
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
        // Values are overwritten only when their tags exist, so missing keys keep the empty owner
        // and the 2400 default.
        if (pCompound.m_128403_("OwnerUUID")) {
            setOwnerUUID(pCompound.m_128342_("OwnerUUID"));
        }
        if (pCompound.m_128441_("LifeTicks")) {
            lifeTicks = pCompound.m_128451_("LifeTicks");
        }
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
        UUID uuid = getOwnerUUID();
        // Without an owner no OwnerUUID key is written, and m_7378_ then leaves the owner empty on
        // load.
        if (uuid != null) {
            pCompound.m_128362_("OwnerUUID", uuid);
        }
        pCompound.m_128405_("LifeTicks", lifeTicks);
    }

    /**
     * Starts beyond startDistance and runs until within stopDistance, comparing squared distances.
     * With the 5.0 and 2.5 set in m_8099_, a clone 4 blocks away keeps whichever state it is
     * already in.
     */
    public static class FollowOwnerGoal extends Goal {
        private final CloneEntity clone;
        private final double speedModifier;
        private final float startDistance;
        private final float stopDistance;
        /**
         * Counts m_8037_ calls between path requests: m_8056_ sets it to 0, so the first call
         * drops it to -1 and paths at once, then every 10th call repaths.
         */
        private int timeToRecalcPath;

        public FollowOwnerGoal(CloneEntity clone, double speedModifier, float startDistance, float stopDistance) {
            this.clone = clone;
            this.speedModifier = speedModifier;
            this.startDistance = startDistance;
            this.stopDistance = stopDistance;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            Player owner = clone.getOwner();
            if (owner == null || owner.m_5833_() || owner.m_21224_()) return false;
            // No perseguir si hay un objetivo de ataque y el propietario está cerca
            if (clone.m_5448_() != null && clone.m_20280_(owner) < 12.0 * 12.0) return false;
            return clone.m_20280_(owner) > startDistance * startDistance;
        }

        @Override
        public boolean m_8045_() {
            Player owner = clone.getOwner();
            if (owner == null) return false;
            // Ends once the navigation's m_26571_ reports true, even with the owner still beyond
            // stopDistance.
            if (clone.m_21573_().m_26571_()) return false;
            return clone.m_20280_(owner) > stopDistance * stopDistance;
        }

        @Override
        public void m_8056_() {
            this.timeToRecalcPath = 0;
        }

        @Override
        public void m_8041_() {
            clone.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            Player owner = clone.getOwner();
            if (owner == null) return;
            clone.m_21563_().m_24960_(owner, 10.0F, clone.m_8132_());
            // Beyond 24 blocks (576 squared) the clone teleports instead of pathing, and returns
            // so no path is requested in the same call.
            if (clone.m_20280_(owner) > 24.0 * 24.0) {
                teleportNearOwner(owner);
                return;
            }
            if (--this.timeToRecalcPath <= 0) {
                this.timeToRecalcPath = 10;
                clone.m_21573_().m_5624_(owner, speedModifier);
            }
        }

        private void teleportNearOwner(Player owner) {
            // The destination is the owner's position shifted on x and z by (r - 0.5) * 3.0; r =
            // 0.9 gives +1.2 blocks, and the height is the owner's own.
            double tx = owner.m_20185_() + (clone.m_217043_().m_188500_() - 0.5) * 3.0;
            double ty = owner.m_20186_();
            double tz = owner.m_20189_() + (clone.m_217043_().m_188500_() - 0.5) * 3.0;
            // partículas al desaparecer
            if (clone.m_9236_() instanceof ServerLevel slClone) {
                slClone.m_8767_(ParticleTypes.f_123759_, clone.m_20185_(), clone.m_20186_() + 1.0, clone.m_20189_(), 10, 0.2, 0.2, 0.2, 0.05);
            }
            clone.m_6021_(tx, ty, tz);
            // partículas al aparecer
            if (clone.m_9236_() instanceof ServerLevel slDest) {
                slDest.m_8767_(ParticleTypes.f_123759_, tx, ty + 1.0, tz, 10, 0.2, 0.2, 0.2, 0.05);
            }
            clone.m_21573_().m_26573_();
        }
    }

    /**
     * Sets the clone's target to the owner's m_21214_ entity at most once per change of the
     * owner's m_21215_ timestamp, never choosing the clone itself or a Player whose m_7500_ is
     * true.
     */
    public static class CloneAttackOwnerTargetGoal extends TargetGoal {
        private final CloneEntity clone;
        private LivingEntity target;
        private int timestamp;

        public CloneAttackOwnerTargetGoal(CloneEntity clone) {
            super(clone, false);
            this.clone = clone;
            this.m_7021_(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            Player owner = clone.getOwner();
            if (owner == null) return false;
            this.target = owner.m_21214_();
            int lastHurtTimestamp = owner.m_21215_();
            if (lastHurtTimestamp != this.timestamp && this.m_26150_(this.target, TargetingConditions.f_26872_)) {
                return target != clone && !(target instanceof Player p && p.m_7500_());
            }
            return false;
        }

        @Override
        public void m_8056_() {
            this.f_26135_.m_6710_(this.target);
            Player owner = clone.getOwner();
            // Recording the timestamp keeps m_8036_ false until the owner's value changes, so one
            // event sets the target once.
            if (owner != null) this.timestamp = owner.m_21215_();
            super.m_8056_();
        }
    }

    /**
     * Same pattern as CloneAttackOwnerTargetGoal, but it reads the owner's m_21188_ entity and
     * m_21213_ timestamp.
     */
    public static class CloneDefendOwnerGoal extends TargetGoal {
        private final CloneEntity clone;
        private LivingEntity attacker;
        private int timestamp;

        public CloneDefendOwnerGoal(CloneEntity clone) {
            super(clone, false);
            this.clone = clone;
            this.m_7021_(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            Player owner = clone.getOwner();
            if (owner == null) return false;
            this.attacker = owner.m_21188_();
            int lastHurtByTimestamp = owner.m_21213_();
            if (lastHurtByTimestamp != this.timestamp && this.m_26150_(this.attacker, TargetingConditions.f_26872_)) {
                return attacker != clone && !(attacker instanceof Player p && p.m_7500_());
            }
            return false;
        }

        @Override
        public void m_8056_() {
            this.f_26135_.m_6710_(this.attacker);
            Player owner = clone.getOwner();
            if (owner != null) this.timestamp = owner.m_21213_();
            super.m_8056_();
        }
    }
}
