/*
 * A throwable orb that, while its synced charging flag is set, is moved every tick to a point just
 * ahead of and beside its owner, and turns the owner's use time into a charge progress value. If
 * the owner stops passing the scroll test (a FrostOrbScrollItem, directly or as a
 * BoundGrimoireItem's active scroll), the charging branch calls m_146870_. With the flag clear,
 * the orb runs the parent tick and leaves a particle trail on the server, and it calls m_146870_
 * once lifeTicks passes 60. Entity hits deal damage scaled by spell power and the overcharge
 * multiplier, then slow and freeze the target, and block hits freeze nearby water. A multiplier
 * above 1 instead raises a ring of ice pillars through createGlacialExplosion.
 */
package com.example.magicmod.entity;

import com.example.magicmod.init.ModEntityTypes;
import com.example.magicmod.item.BoundGrimoireItem;
import com.example.magicmod.item.FrostOrbScrollItem;
import com.example.magicmod.util.SpellHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class FrostOrbProjectileEntity extends ThrowableItemProjectile {
    /**
     * These five values live in f_19804_ rather than in plain fields, and their defaults are set
     * in m_8097_. The tick and hit handlers read them through the getters below.
     */
    private static final EntityDataAccessor<Boolean> CHARGING = SynchedEntityData.m_135353_(FrostOrbProjectileEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> CHARGE_PROGRESS = SynchedEntityData.m_135353_(FrostOrbProjectileEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Holds the owner's m_19879_ id, with -1 meaning no owner. The charging tick looks the owner
     * up by this id rather than through m_19749_.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(FrostOrbProjectileEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SPELL_POWER = SynchedEntityData.m_135353_(FrostOrbProjectileEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Every overcharged branch below tests this with a strict > 1.0f, so a value of exactly 1.0
     * behaves as a normal orb.
     */
    private static final EntityDataAccessor<Float> OVERCHARGE_MULT = SynchedEntityData.m_135353_(FrostOrbProjectileEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Counts only non-charging ticks, because the charging branch returns before the increment. It
     * is not part of the synced data.
     */
    private int lifeTicks = 0;

    public FrostOrbProjectileEntity(EntityType<? extends ThrowableItemProjectile> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.m_20242_(true);
    }

    public FrostOrbProjectileEntity(Level pLevel, LivingEntity pShooter) {
        super(ModEntityTypes.FROST_ORB_PROJECTILE.get(), pShooter, pLevel);
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The defaults are not charging, no progress, no owner (-1), zero power and a neutral
        // multiplier of 1.0. An orb that is never given setCharging or setOvercharge therefore
        // flies and hits as an unpowered, non-overcharged orb.
        this.f_19804_.m_135372_(CHARGING, false);
        this.f_19804_.m_135372_(CHARGE_PROGRESS, 0.0f);
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(SPELL_POWER, 0);
        this.f_19804_.m_135372_(OVERCHARGE_MULT, 1.0f);
    }

    /**
     * Writes the flag, owner id and power together. A null owner stores -1, and on the server the
     * next charging tick then calls m_146870_; on the client it just returns.
     */
    public void setCharging(boolean charging, LivingEntity owner, int spellPower) {
        this.f_19804_.m_135381_(CHARGING, charging);
        this.f_19804_.m_135381_(OWNER_ID, owner != null ? owner.m_19879_() : -1);
        this.f_19804_.m_135381_(SPELL_POWER, spellPower);
    }

    public int getOwnerId() {
        return this.f_19804_.m_135370_(OWNER_ID);
    }

    public boolean isCharging() {
        return this.f_19804_.m_135370_(CHARGING);
    }

    public float getChargeProgress() {
        return this.f_19804_.m_135370_(CHARGE_PROGRESS);
    }

    /**
     * The tick writes values from 0 to 1 during the normal cast, and up to 1.45 during overcharge.
     */
    public void setChargeProgress(float progress) {
        this.f_19804_.m_135381_(CHARGE_PROGRESS, progress);
    }

    /**
     * This multiplier scales hit damage. Above 1.0 it switches both hit handlers to their
     * overcharged outcomes.
     */
    public void setOvercharge(float multiplier) {
        this.f_19804_.m_135381_(OVERCHARGE_MULT, multiplier);
    }

    public float getOverchargeMultiplier() {
        return this.f_19804_.m_135370_(OVERCHARGE_MULT);
    }

    public int getSpellPower() {
        return this.f_19804_.m_135370_(SPELL_POWER);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42452_;
    }

    @Override
    public void m_8119_() {
        if (isCharging()) {
            int ownerId = this.f_19804_.m_135370_(OWNER_ID);
            Entity ownerEnt = ownerId != -1 ? m_9236_().m_6815_(ownerId) : null;

            // On the client an owner not found is unknown there, so the orb is left where the
            // server puts it.
            if (ownerEnt == null && m_9236_().m_5776_()) {
                return;
            }

            // Becomes true only for a living owner for which both m_6084_ and m_6117_ hold, and
            // whose m_21211_ stack is a FrostOrbScrollItem, or a BoundGrimoireItem whose
            // getActiveScroll result is one.
            boolean isFrostOrbUsing = false;
            if (ownerEnt instanceof LivingEntity ownerLiving && ownerLiving.m_6084_() && ownerLiving.m_6117_()) {
                ItemStack usingItem = ownerLiving.m_21211_();
                if (usingItem.m_41720_() instanceof FrostOrbScrollItem) {
                    isFrostOrbUsing = true;
                } else if (usingItem.m_41720_() instanceof BoundGrimoireItem) {
                    ItemStack active = BoundGrimoireItem.getActiveScroll(usingItem);
                    isFrostOrbUsing = active.m_41720_() instanceof FrostOrbScrollItem;
                }
            }

            // The ownerLiving binding from the earlier test is out of scope here, so the
            // instanceof test is repeated to bind it again.
            if (isFrostOrbUsing && ownerEnt instanceof LivingEntity ownerLiving) {
                Vec3 look = ownerLiving.m_20154_();
                // Adding 90 degrees to the owner's m_146908_ angle and taking (-sin, cos) gives a
                // horizontal unit vector a quarter turn from the look direction. For example, an
                // angle of 0 gives rightYawRad = pi/2, so rightX = -1 and rightZ = 0.
                float rightYawRad = (float) Math.toRadians(ownerLiving.m_146908_() + 90.0f);
                float rightX = -(float) Math.sin(rightYawRad);
                float rightZ = (float) Math.cos(rightYawRad);

                // The orb sits 1.1 along the look vector, 0.25 below the owner's m_20188_ height
                // and 0.5 along the sideways vector. For example, with look.x = 0 and rightX = -1,
                // the x offset is -0.5.
                double dist = 1.1;
                double yOffset = -0.25;
                double rightOffset = 0.5;

                m_6034_(
                    ownerLiving.m_20185_() + look.f_82479_ * dist + rightX * rightOffset,
                    ownerLiving.m_20188_() + yOffset + look.f_82480_ * dist,
                    ownerLiving.m_20189_() + look.f_82481_ * dist + rightZ * rightOffset
                );
                this.m_20256_(Vec3.f_82478_);
                this.m_146922_(ownerLiving.m_146908_());
                this.m_146926_(ownerLiving.m_146909_());
                // The f_19859_ and f_19860_ fields get the same two owner angles as the current
                // rotation, so both sets match while charging.
                this.f_19859_ = ownerLiving.m_146908_();
                this.f_19860_ = ownerLiving.m_146909_();

                // Elapsed use ticks are the used stack's m_41779_ value minus the owner's m_21212_
                // value. For example, 72000 minus 71990 gives 10.
                int ticksUsed = ownerLiving.m_21211_().m_41779_() - ownerLiving.m_21212_();
                // Players get cast and overcharge durations from SpellHelper using a base of 20.
                // Any other owner uses 20 for both.
                int actualCastTime = (ownerLiving instanceof Player player) ? SpellHelper.getModifiedCastTime(player, 20) : 20;
                int overDuration = (ownerLiving instanceof Player player) ? SpellHelper.getOverchargeDuration(player, actualCastTime) : 20;

                // The overcharge range applies only past the cast time, and only for players whose
                // getSobrecarregarLevel is above 0. For example, with a cast time of 20, an
                // overDuration of 20 and ticksUsed of 30, overProgress is 0.5 and progress is
                // 1.225; at 40 or more it caps at 1.45. Math.max(1, ...) keeps a zero duration
                // from dividing by zero.
                if (ticksUsed > actualCastTime && ownerLiving instanceof Player player && SpellHelper.getSobrecarregarLevel(player) > 0) {
                    float overProgress = Math.min(1.0f, (float)(ticksUsed - actualCastTime) / Math.max(1, overDuration));
                    setChargeProgress(1.0f + overProgress * 0.45f);
                } else {
                    // In the normal range, 10 ticks used with a cast time of 20 gives 0.5, and the
                    // value is clamped at 1.0 however long the use lasts.
                    setChargeProgress(Math.min(1.0f, (float)ticksUsed / Math.max(1, actualCastTime)));
                }

                // The previous-position fields are set to the position just set, so they match the
                // current one.
                this.f_19854_ = m_20185_();
                this.f_19855_ = m_20186_();
                this.f_19856_ = m_20189_();
                // Returning here skips the parent tick and the lifeTicks count, so time spent
                // charging does not shorten the 60-tick flight limit.
                return;
            } else {
                // Reached on the server when there is no owner, or when the owner no longer passes
                // the scroll test.
                m_146870_();
                return;
            }
        }

        super.m_8119_();

        if (m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 motion = m_20184_();
            // The trail spawns 0.2 of a motion step behind the orb. For example, motion (1, 0, 0)
            // at x = 10 puts the particles at x = 9.8.
            double backX = m_20185_() - motion.f_82479_ * 0.2;
            double backY = m_20186_() - motion.f_82480_ * 0.2;
            double backZ = m_20189_() - motion.f_82481_ * 0.2;

            // Crystal trail
            serverLevel.m_8767_(ParticleTypes.f_175821_, backX, backY, backZ, 2, 0.05, 0.05, 0.05, 0.01);
            serverLevel.m_8767_(ParticleTypes.f_123754_, backX, backY, backZ, 1, 0.02, 0.02, 0.02, 0.0);

            if (getOverchargeMultiplier() > 1.0f) {
                // Extra sparkles when overcharged
                serverLevel.m_8767_(ParticleTypes.f_123745_, backX, backY, backZ, 1, 0.03, 0.03, 0.03, 0.01);
            }
        }

        lifeTicks++;
        // lifeTicks is incremented before the test, so m_146870_ is first called on the 61st
        // non-charging tick.
        if (lifeTicks > 60) {
            m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult pResult) {
        Entity target = pResult.m_82443_();
        Entity owner = this.m_19749_();

        // A hit on the m_19749_ entity returns before m_146870_ is called, so nothing happens to
        // the orb on that hit.
        if (target == owner) return;

        if (target instanceof LivingEntity livingTarget) {
            // Damage is 4 plus a quarter of the spell power, times the multiplier. For example,
            // power 8 and multiplier 1.5 give (4 + 2) * 1.5 = 9.
            float baseDmg = 4.0f + getSpellPower() * 0.25f;
            float overMult = getOverchargeMultiplier();
            float finalDmg = baseDmg * overMult;

            // A living owner is passed along with this orb when building the source. Without one,
            // m_269425_ supplies it.
            DamageSource source = (owner instanceof LivingEntity livingOwner) ? this.m_269291_().m_269104_(this, livingOwner) : this.m_269291_().m_269425_();
            livingTarget.m_6469_(source, finalDmg);

            // Apply slowness
            int slowDuration = overMult > 1.0f ? 160 : 80;
            livingTarget.m_7292_(new MobEffectInstance(MobEffects.f_19597_, slowDuration, 1));

            // Freeze the target
            livingTarget.m_146924_(true);
            // The larger of the target's current m_146888_ value and 200 (or 360 when overcharged)
            // is kept, so a higher existing value is never lowered.
            int freezeTicks = overMult > 1.0f ? 360 : 200;
            livingTarget.m_146917_(Math.max(livingTarget.m_146888_(), freezeTicks));

            // Glacial explosion if overcharged
            if (overMult > 1.0f && !m_9236_().m_5776_()) {
                // On the server, the overcharged path uses createGlacialExplosion's sounds instead
                // of the two below. On the client, an overcharged hit falls to the else branch and
                // plays the normal sounds.
                createGlacialExplosion(livingTarget.m_20183_(), livingTarget);
            } else {
                m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0f, 1.3f);
                m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12474_, SoundSource.PLAYERS, 1.2f, 0.9f);
            }

            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_175821_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 25, 0.5, 0.7, 0.5, 0.05);
            }
        }

        // Reached for every hit except on the owner, including non-living targets, which take no
        // damage or effects.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult pResult) {
        // The parent handler runs first. Only the server then changes blocks, while m_146870_ is
        // called on both sides.
        super.m_8060_(pResult);
        BlockPos hitPos = pResult.m_82425_();

        if (!m_9236_().m_5776_()) {
            float overMult = getOverchargeMultiplier();

            if (overMult > 1.0f) {
                // The overcharged path centres the pillars on hitPos.m_7494_() and skips the water
                // freezing below.
                createGlacialExplosion(hitPos.m_7494_(), null);
            } else {
                // Freeze water in the surrounding 3x3x3 cube
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            // Checks 27 positions, including the hit block itself. Each match is
                            // set to Blocks.f_50449_'s default state.
                            BlockPos checkPos = hitPos.m_7918_(dx, dy, dz);
                            BlockState state = m_9236_().m_8055_(checkPos);
                            // Matches the water block or any block whose fluid state is water, but not
                            // a waterlogged block, which would be lost.
                            if (state.m_60713_(Blocks.f_49990_) || (state.m_60819_().m_192917_(Fluids.f_76193_)
                                    && !state.m_61138_(BlockStateProperties.f_61362_))) {
                                m_9236_().m_46597_(checkPos, Blocks.f_50449_.m_49966_());
                            }
                        }
                    }
                }
                m_9236_().m_5594_(null, hitPos, SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0f, 1.2f);
                m_9236_().m_5594_(null, hitPos, SoundEvents.f_12474_, SoundSource.PLAYERS, 1.2f, 0.9f);
            }

            if (m_9236_() instanceof ServerLevel serverLevel) {
                // These 15 particles appear at the orb's own position, not at the hit block.
                serverLevel.m_8767_(ParticleTypes.f_175821_, m_20185_(), m_20186_(), m_20189_(), 15, 0.5, 0.5, 0.5, 0.05);
            }
        }

        this.m_146870_();
    }

    /**
     * Generates multi-height, tapered glacial pillars around the given center.
     */
    private void createGlacialExplosion(BlockPos center, LivingEntity target) {
        Level level = m_9236_();
        // Returning on the client means calls from either hit handler change blocks only on the
        // server.
        if (level.m_5776_()) return;

        int maxRadius = 3;

        for (int dx = -maxRadius; dx <= maxRadius; dx++) {
            for (int dz = -maxRadius; dz <= maxRadius; dz++) {
                // distSq is compared with 9.4. For example, (3,0) at 9 and (2,2) at 8 are kept,
                // while (3,1) at 10 is skipped, which leaves 29 columns including the centre.
                double distSq = dx * dx + dz * dz;

                // Circular boundary with a small margin for rounded edges
                if (distSq > (maxRadius * maxRadius + 0.4)) continue;

                if (dx == 0 && dz == 0) {
                    // Center column: place ice one block below the center
                    BlockPos floor = center.m_7495_();
                    // The centre gets no pillar. Only the block below it is replaced, and only
                    // when m_247087_, water or m_60795_ holds for it.
                    if (level.m_8055_(floor).m_247087_() || level.m_8055_(floor).m_60713_(Blocks.f_49990_) || level.m_8055_(floor).m_60795_()) {
                        level.m_46597_(floor, Blocks.f_50354_.m_49966_());
                    }
                } else {
                    // Height depends on the distSq band. The eight neighbours at 1 or 2 get 3. The
                    // outer band at 8 or 9 uses 1 + |dx+dz| mod 2, so (2,2) gives 1 and (3,0)
                    // gives 2.
                    int pillarHeight;
                    if (distSq <= 2.2) {
                        // Inner ring: fixed height of 3
                        pillarHeight = 3;
                    } else if (distSq <= 5.5) {
                        // In the middle band (distSq 4 or 5), the height is 2 + |4dx + 7dz| mod 3,
                        // then raised to at least 3, which every column here reaches. For example,
                        // (1,2) gives 18 mod 3 = 0, so 2 is raised to 3, while (1,-2) gives 10 mod
                        // 3 = 1, so the height is 3.
                        pillarHeight = 2 + (Math.abs((dx * 4 + dz * 7)) % 3);
                        if (distSq >= 4.0 && pillarHeight < 3) {
                            pillarHeight = 3;
                        }
                    } else {
                        // Outer ring: 1 or 2 blocks high
                        pillarHeight = 1 + (Math.abs(dx + dz) % 2);
                    }

                    // Find the surface for this column
                    BlockPos colPos = center.m_7918_(dx, 0, dz);
                    BlockPos groundPos = colPos;

                    // If neither scan finds its target within 4 blocks, groundPos stays at the
                    // column's own level.
                    if (!level.m_8055_(groundPos).m_60804_(level, groundPos)) {
                        // Column start is not solid, search down for the surface
                        for (int dy = 0; dy >= -4; dy--) {
                            BlockPos test = colPos.m_7918_(0, dy, 0);
                            if (level.m_8055_(test).m_60804_(level, test) || level.m_8055_(test).m_60713_(Blocks.f_49990_)) {
                                groundPos = test.m_7494_();
                                break;
                            }
                        }
                    } else {
                        // Column start is inside a solid block, search up for the surface
                        for (int dy = 1; dy <= 4; dy++) {
                            BlockPos test = colPos.m_7918_(0, dy, 0);
                            if (!level.m_8055_(test).m_60804_(level, test)) {
                                groundPos = test;
                                break;
                            }
                        }
                    }

                    // Raise upwards from groundPos
                    for (int layer = 0; layer < pillarHeight; layer++) {
                        BlockPos placePos = groundPos.m_6630_(layer);
                        BlockState current = level.m_8055_(placePos);

                        // Only blocks for which m_60795_ or m_247087_ holds, or that are water or
                        // Blocks.f_50125_, are replaced. Any other block leaves a gap, but the
                        // layers above are still tried.
                        if (current.m_60795_() || current.m_247087_() || current.m_60713_(Blocks.f_49990_) || current.m_60713_(Blocks.f_50125_)) {
                            BlockState iceState;
                            // Only pillars 3 or more high get Blocks.f_50568_ on top. For example,
                            // a height of 3 puts f_50354_ at layers 0 and 1 and f_50568_ at layer
                            // 2.
                            if (layer == pillarHeight - 1 && pillarHeight >= 3) {
                                // Different ice cap on tall pillars
                                iceState = Blocks.f_50568_.m_49966_();
                            } else {
                                iceState = Blocks.f_50354_.m_49966_();
                            }
                            level.m_46597_(placePos, iceState);
                        }
                    }
                }
            }
        }

        // Impact particles
        if (level instanceof ServerLevel serverLevel) {
            // Adding 0.5 to x and z places these bursts over the middle of the centre block.
            serverLevel.m_8767_(ParticleTypes.f_123812_, center.m_123341_() + 0.5, center.m_123342_() + 1.2, center.m_123343_() + 0.5, 1, 0.0, 0.0, 0.0, 0.0);
            serverLevel.m_8767_(
                new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50354_.m_49966_()),
                center.m_123341_() + 0.5, center.m_123342_() + 1.5, center.m_123343_() + 0.5,
                80, 1.8, 1.8, 1.8, 0.25
            );
            serverLevel.m_8767_(ParticleTypes.f_175821_,
                center.m_123341_() + 0.5, center.m_123342_() + 1.8, center.m_123343_() + 0.5,
                60, 2.0, 2.0, 2.0, 0.1
            );
        }

        // Impact sounds
        level.m_5594_(null, center, SoundEvents.f_11913_, SoundSource.PLAYERS, 1.4f, 1.5f);
        level.m_5594_(null, center, SoundEvents.f_11983_, SoundSource.PLAYERS, 2.0f, 0.6f);
        level.m_5594_(null, center, SoundEvents.f_144205_, SoundSource.PLAYERS, 1.5f, 0.7f);
    }
}
