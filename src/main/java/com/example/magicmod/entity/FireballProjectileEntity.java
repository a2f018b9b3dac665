/*
 * A fireball projectile with two phases. While charging, it stays beside a caster who is using a
 * fireball scroll, either directly or as a grimoire's active scroll, and it records charge
 * progress in synced data. After that it flies under the inherited tick. On the server, block and
 * entity hits deal damage scaled by spell power and an overcharge multiplier: overcharged shots
 * bore tunnels and pass through targets, while plain shots explode, scatter blocks and discard
 * themselves. Callers set the state through setCharging and setOvercharge, and the per-instance
 * counters blocksPierced and hitEntities stop repeat pierces and repeat damage.
 */
package com.example.magicmod.entity;

import com.example.magicmod.init.ModEntityTypes;
import com.example.magicmod.item.BoundGrimoireItem;
import com.example.magicmod.item.FireballScrollItem;
import com.example.magicmod.util.SpellHelper;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FireballProjectileEntity extends ThrowableItemProjectile {

    /**
     * These seven keys are registered against this class, and m_8097_ gives each one a starting
     * value, so a new key also needs a default there; OWNER_ID -1 means no owner and
     * OVERCHARGE_MULT 1.0 means no overcharge.
     */
    private static final EntityDataAccessor<Boolean> CHARGING = SynchedEntityData.m_135353_(FireballProjectileEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> CHARGE_PROGRESS = SynchedEntityData.m_135353_(FireballProjectileEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(FireballProjectileEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SPELL_POWER = SynchedEntityData.m_135353_(FireballProjectileEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> IS_FRAGMENT = SynchedEntityData.m_135353_(FireballProjectileEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> OVERCHARGE_MULT = SynchedEntityData.m_135353_(FireballProjectileEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> IGNORE_INVULN = SynchedEntityData.m_135353_(FireballProjectileEntity.class, EntityDataSerializers.f_135035_);

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(CHARGING, false);
        this.f_19804_.m_135372_(CHARGE_PROGRESS, 0.0f);
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(SPELL_POWER, 0);
        this.f_19804_.m_135372_(IS_FRAGMENT, false);
        this.f_19804_.m_135372_(OVERCHARGE_MULT, 1.0f);
        this.f_19804_.m_135372_(IGNORE_INVULN, false);
    }

    /**
     * Stores the owner's numeric id instead of the entity so either side can look it up through
     * the level; a null owner stores -1, which every later lookup treats as absent.
     */
    public void setCharging(boolean charging, LivingEntity owner, int spellPower) {
        this.f_19804_.m_135381_(CHARGING, charging);
        this.f_19804_.m_135381_(OWNER_ID, owner != null ? owner.m_19879_() : -1);
        this.f_19804_.m_135381_(SPELL_POWER, spellPower);
    }

    /**
     * A multiplier above 1.0 switches on piercing in m_8060_, pass-through in m_5790_ and a larger
     * blast in explodeAndDiscard; ignoreInvuln is read only on entity hits.
     */
    public void setOvercharge(float multiplier, boolean ignoreInvuln) {
        this.f_19804_.m_135381_(OVERCHARGE_MULT, multiplier);
        this.f_19804_.m_135381_(IGNORE_INVULN, ignoreInvuln);
    }

    public float getOverchargeMultiplier() {
        return this.f_19804_.m_135370_(OVERCHARGE_MULT);
    }

    public boolean isIgnoreInvulnerability() {
        return this.f_19804_.m_135370_(IGNORE_INVULN);
    }

    public void setFragment(boolean fragment) {
        this.f_19804_.m_135381_(IS_FRAGMENT, fragment);
    }

    public boolean isFragment() {
        return this.f_19804_.m_135370_(IS_FRAGMENT);
    }

    public boolean isCharging() {
        return this.f_19804_.m_135370_(CHARGING);
    }

    public float getChargeProgress() {
        return this.f_19804_.m_135370_(CHARGE_PROGRESS);
    }

    /**
     * m_8119_ writes 0 to 1 during the normal charge and up to 1.5 during overcharge building; the
     * client scales the charging particle spread by this value.
     */
    public void setChargeProgress(float progress) {
        this.f_19804_.m_135381_(CHARGE_PROGRESS, progress);
    }

    public int getSpellPower() {
        return this.f_19804_.m_135370_(SPELL_POWER);
    }

    public FireballProjectileEntity(EntityType<? extends ThrowableItemProjectile> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
    }

    public FireballProjectileEntity(Level level, LivingEntity shooter) {
        super(ModEntityTypes.FIREBALL_PROJECTILE.get(), shooter, level);
        this.m_20242_(true);
    }

    public FireballProjectileEntity(Level level, double x, double y, double z) {
        super(ModEntityTypes.FIREBALL_PROJECTILE.get(), x, y, z, level);
        this.m_20242_(true);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42613_;
    }

    /**
     * blocksPierced is checked against the per-hit pierce cap, and hitEntities holds the ids of
     * entities already damaged, shared by the tunnel and direct-hit paths; neither one is synced
     * data.
     */
    private int blocksPierced = 0;
    private final Set<Integer> hitEntities = new HashSet<>();

    /**
     * Server only: either bores a tunnel and keeps flying, or falls through to explodeAndDiscard.
     */
    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().f_46443_) {
            float overMult = getOverchargeMultiplier();

            // Tiers: a multiplier of 2.2 gives 4 pierces and 1.5 gives 3; exactly 1.0 gives 0 and
            // also fails the overMult > 1.0f test below.
            int maxPierces;
            if (overMult >= 2.5f) maxPierces = 6;
            else if (overMult >= 2.0f) maxPierces = 4;
            else if (overMult > 1.0f) maxPierces = 3;
            else maxPierces = 0;

            BlockPos centerPos = result.m_82425_();
            BlockState hitState = this.m_9236_().m_8055_(centerPos);

            // Pierces only when the struck state passes the same two checks used on each tunnel
            // block and budget remains; once blocksPierced reaches the cap, the next block hit
            // explodes.
            if (overMult > 1.0f && !hitState.m_60795_()
                    && hitState.m_60800_(this.m_9236_(), centerPos) >= 0.0f
                    && blocksPierced < maxPierces) {
                blocksPierced++;

                // The radius is 2 only at a multiplier of 2.5 or more.
                int tunnelRadius = overMult >= 2.5f ? 2 : 1;

                for (int dx = -tunnelRadius; dx <= tunnelRadius; dx++) {
                    for (int dy = -tunnelRadius; dy <= tunnelRadius; dy++) {
                        for (int dz = -tunnelRadius; dz <= tunnelRadius; dz++) {
                            // Keeps a rough sphere. With radius 1 the limit is 2, so the centre,
                            // faces and edges are kept and the 8 corners (sum 3) are dropped. With
                            // radius 2 the limit is 5, so offset (2,1,0) is kept and (2,1,1) is
                            // dropped.
                            if (dx * dx + dy * dy + dz * dz <= tunnelRadius * tunnelRadius + 1) {
                                BlockPos targetPos = centerPos.m_7918_(dx, dy, dz);
                                BlockState bState = this.m_9236_().m_8055_(targetPos);
                                if (!bState.m_60795_() && bState.m_60800_(this.m_9236_(), targetPos) >= 0.0f) {
                                    this.m_9236_().m_46953_(targetPos, true, this);
                                }
                            }
                        }
                    }
                }

                this.m_9236_().m_5594_(null, centerPos,
                        SoundEvents.f_11913_, SoundSource.PLAYERS, 0.6f, 1.4f);
                this.m_9236_().m_5594_(null, centerPos,
                        SoundEvents.f_12601_, SoundSource.PLAYERS, 0.9f, 1.1f);

                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123756_,
                            this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            14, 0.6, 0.6, 0.6, 0.15);
                    serverLevel.m_8767_(
                            ParticleTypes.f_123755_,
                            this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            8, 0.5, 0.5, 0.5, 0.05);
                }

                // Grows the hit block's unit box by tunnelRadius + 0.5 on every side, so radius 1
                // covers a 4-wide cube centred on the block.
                AABB tunnelBox = new AABB(centerPos).m_82400_(tunnelRadius + 0.5);
                for (LivingEntity nearby : this.m_9236_().m_45976_(LivingEntity.class, tunnelBox)) {
                    // Skips the m_19749_ entity, which is also the first owner candidate below,
                    // and any id already in hitEntities.
                    if (nearby != this.m_19749_() && !hitEntities.contains(nearby.m_19879_())) {
                        hitEntities.add(nearby.m_19879_());
                        // Example: power 10 at multiplier 2.0 gives 3 × 1.5 × 2.0 = 9.0 damage.
                        float baseDamage = 3.0f * (1.0f + getSpellPower() * 0.05f) * overMult;
                        Entity owner = this.m_19749_();
                        // Falls back to the id stored by setCharging when m_19749_ yields null.
                        if (owner == null && this.f_19804_.m_135370_(OWNER_ID) != -1) {
                            owner = this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
                        }
                        // The damage is credited to the owner only if the owner resolves to a
                        // living entity; otherwise the other source is used.
                        DamageSource source = owner instanceof LivingEntity livingOwner
                                ? this.m_269291_().m_269104_(this, livingOwner)
                                : this.m_269291_().m_269425_();
                        nearby.m_6469_(source, baseDamage);
                        nearby.m_20254_(5);
                    }
                }

                // Steps the projectile 1.2 times its velocity past the bored block and reapplies
                // the same motion, so flight continues unchanged; the return skips the explosion.
                Vec3 motion = this.m_20184_();
                this.m_6034_(
                        this.m_20185_() + motion.f_82479_ * 1.2,
                        this.m_20186_() + motion.f_82480_ * 1.2,
                        this.m_20189_() + motion.f_82481_ * 1.2);
                this.m_20256_(motion);
                return;
            }

            explodeAndDiscard(result);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity living) {
            // A repeat contact with an already damaged entity skips the damage but can still reach
            // the explosion check below.
            if (!hitEntities.contains(living.m_19879_())) {
                hitEntities.add(living.m_19879_());

                int powerLevel = getSpellPower();
                // Example: power 4 gives 3 × 1.2 = 3.6, and a multiplier of 2.5 raises it to 9.0.
                float baseDamage = 3.0f * (1.0f + (powerLevel * 0.05f));
                float finalDamage = baseDamage * getOverchargeMultiplier();

                if (isIgnoreInvulnerability()) {
                    // Clears the target's f_19802_ before m_6469_ only when the synced flag is
                    // set.
                    living.f_19802_ = 0;
                }

                Entity owner = this.m_19749_();
                if (owner == null && this.f_19804_.m_135370_(OWNER_ID) != -1) {
                    owner = this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
                }

                DamageSource source = owner instanceof LivingEntity livingOwner
                        ? this.m_269291_().m_269104_(this, livingOwner)
                        : this.m_269291_().m_269425_();

                living.m_6469_(source, finalDamage);
                // The fire duration grows with power: power 4 gives 9.
                living.m_20254_(5 + powerLevel);
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123797_,
                            living.m_20185_(), living.m_20186_() + 1, living.m_20189_(),
                            10, 0.3, 0.3, 0.3, 0.2);
                }
            }

            // Overcharged shots carry on through living targets; only shots with a multiplier of
            // 1.0 or lower explode here, and non-living targets trigger nothing in this method.
            if (getOverchargeMultiplier() <= 1.0f) {
                explodeAndDiscard(result);
            }
        }
    }

    /**
     * Routes entity and block hits to their handlers; any other hit type does nothing.
     */
    @Override
    protected void m_6532_(HitResult result) {
        HitResult.Type type = result.m_6662_();
        if (type == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) result);
        } else if (type == HitResult.Type.BLOCK) {
            this.m_8060_((BlockHitResult) result);
        }
    }

    /**
     * Server only: blast, then block scatter, then discard. The result is null when called from
     * the tick timeout.
     */
    private void explodeAndDiscard(HitResult result) {
        if (!this.m_9236_().f_46443_) {
            int powerLevel = getSpellPower();
            float baseRadius = 1.5f + (powerLevel * 0.15f);

            float overMult = getOverchargeMultiplier();
            // Example: power 10 gives a base of 3.0, and a multiplier of 2.0 gives 3.0 × (1.2 +
            // 0.5) = 5.1.
            float radius = overMult > 1.0f ? baseRadius * (1.2f + overMult * 0.25f) : baseRadius;

            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), radius, Level.ExplosionInteraction.BLOCK);

            // Overcharged at 2.0, the spread is 3 + 2 = 5 and the count is 14 + 16 = 30 attempts;
            // otherwise the spread is 2 and the count is 4.
            int fireSpreadRadius = overMult > 1.0f ? 3 + Math.round(overMult) : 2;
            int fireCount = overMult > 1.0f ? 14 + Math.round(overMult * 8) : 4;

            // Starts from the projectile's own block. For block hits it uses the neighbour on the
            // struck face, so placement lands in front of the surface rather than inside it.
            BlockPos hitCenter = BlockPos.m_274446_(this.m_20182_());
            if (result != null && result.m_6662_() == HitResult.Type.BLOCK) {
                BlockHitResult blockHitResult = (BlockHitResult) result;
                hitCenter = blockHitResult.m_82425_().m_121945_(blockHitResult.m_82434_());
            }

            // The block is written only where m_46859_ passes, so occupied positions are left
            // alone.
            if (this.m_9236_().m_46859_(hitCenter)) {
                this.m_9236_().m_7731_(hitCenter, Blocks.f_50083_.m_49966_(), 11);
            }

            for (int i = 0; i < fireCount; i++) {
                // Offsets run from -spread to +spread horizontally and -1 to 1 vertically; for
                // spread 2, nextInt(5) - 2 gives -2 to 2.
                int ox = this.f_19796_.m_188503_(fireSpreadRadius * 2 + 1) - fireSpreadRadius;
                int oz = this.f_19796_.m_188503_(fireSpreadRadius * 2 + 1) - fireSpreadRadius;
                int oy = this.f_19796_.m_188503_(3) - 1;
                BlockPos offsetPos = hitCenter.m_7918_(ox, oy, oz);
                // Also requires the block underneath to pass m_60804_. Attempts are independent,
                // so repeated or rejected offsets just place fewer blocks.
                if (this.m_9236_().m_46859_(offsetPos) && this.m_9236_().m_8055_(offsetPos.m_7495_()).m_60804_(this.m_9236_(), offsetPos.m_7495_())) {
                    this.m_9236_().m_7731_(offsetPos, Blocks.f_50083_.m_49966_(), 11);
                }
            }

            this.m_146870_();
        }
    }

    /**
     * While charging, positions the projectile at the caster and updates progress; after charging
     * ends, runs normal flight plus the timeout.
     */
    @Override
    public void m_8119_() {
        if (isCharging()) {
            int ownerId = this.f_19804_.m_135370_(OWNER_ID);
            // The owner is looked up from the synced id every tick, so this works on both sides.
            Entity ownerEnt = ownerId != -1 ? this.m_9236_().m_6815_(ownerId) : null;

            // Charging continues only while the owner is alive, is using an item, and that item is
            // a fireball scroll or a grimoire whose active scroll is one; otherwise the projectile
            // is discarded below.
            boolean isFireballUsing = false;
            if (ownerEnt instanceof LivingEntity living) {
                if (living.m_6084_() && living.m_6117_()) {
                    ItemStack usingItem = living.m_21211_();
                    if (usingItem.m_41720_() instanceof FireballScrollItem) {
                        isFireballUsing = true;
                    } else if (usingItem.m_41720_() instanceof BoundGrimoireItem) {
                        ItemStack active = BoundGrimoireItem.getActiveScroll(usingItem);
                        if (active.m_41720_() instanceof FireballScrollItem) {
                            isFireballUsing = true;
                        }
                    }
                }
            }

            if (isFireballUsing && ownerEnt instanceof LivingEntity caster) {
                Vec3 look = caster.m_20154_();

                // Derives a sideways vector from yaw + 90°. At yaw 0 the angle is π/2, giving
                // rightX = -1 and rightZ = 0.
                float rightYawRad = (float) Math.toRadians(caster.m_146908_() + 90);
                float rightX = -(float) Math.sin(rightYawRad);
                float rightZ = (float) Math.cos(rightYawRad);

                // Holds the projectile 1.2 along the look vector, 0.8 to the side and 0.3 below
                // the m_20188_ height.
                this.m_6034_(
                    caster.m_20185_() + look.f_82479_ * 1.2 + rightX * 0.8,
                    caster.m_20188_() - 0.3 + look.f_82480_ * 1.2,
                    caster.m_20189_() + look.f_82481_ * 1.2 + rightZ * 0.8
                );

                // Elapsed use ticks are the item's full use duration minus the remaining count.
                int ticksUsed = caster.m_21211_().m_41779_() - caster.m_21212_();
                // Non-player casters use fixed values: 40 ticks of cast time and 20 ticks of
                // overcharge.
                int actualCastTime = caster instanceof Player player ? SpellHelper.getModifiedCastTime(player, 40) : 40;
                int overDuration = caster instanceof Player player ? SpellHelper.getOverchargeDuration(player, actualCastTime) : 20;

                // Example: with cast 40, over 20 and 50 ticks used, overProgress is 0.5 and
                // progress is 1.25; in the normal phase, 20 ticks gives 0.5. Math.max(1, …) guards
                // against division by zero.
                if (ticksUsed > actualCastTime
                    && caster instanceof Player player
                    && SpellHelper.getSobrecarregarLevel(player) > 0) {
                    // Overcharge building phase
                    float overProgress = Math.min(1.0f, (float)(ticksUsed - actualCastTime) / Math.max(1, overDuration));
                    setChargeProgress(1.0f + overProgress * 0.5f); // 1.0 to 1.5
                } else {
                    // Normal charge phase
                    setChargeProgress(Math.min(1.0f, (float) ticksUsed / Math.max(1, actualCastTime)));
                }

                // Matches the previous-position fields to the position just set, so rendering
                // between ticks does not interpolate from an old spot.
                this.f_19854_ = this.m_20185_();
                this.f_19855_ = this.m_20186_();
                this.f_19856_ = this.m_20189_();

                // Client only: above 0.1 charge, spawns a particle on roughly half of ticks, with
                // spread scaled by charge × particleScale.
                if (this.m_9236_().f_46443_) {
                    float charge = getChargeProgress();
                    if (charge > 0.1f && this.f_19796_.m_188499_()) {
                        float particleScale = 1.0f + (getSpellPower() * 0.1f);
                        ParticleOptions particleType = isFragment()
                                ? ParticleTypes.f_123760_
                                : ParticleTypes.f_123744_;
                        this.m_9236_().m_7106_(particleType,
                                this.m_20185_() + (this.f_19796_.m_188501_() - 0.5) * charge * particleScale,
                                this.m_20186_() + (this.f_19796_.m_188501_() - 0.5) * charge * particleScale,
                                this.m_20189_() + (this.f_19796_.m_188501_() - 0.5) * charge * particleScale,
                                0, 0, 0);
                    }
                }
            } else {
                // Discards the projectile if the owner stops casting or is gone.
                this.m_146870_();
            }
        } else {
            // Released shots move under the inherited tick logic.
            super.m_8119_();

            // On the server it explodes once m_82556_ of the velocity drops below 0.05 or f_19797_
            // passes 160; the client instead spawns one trail particle per tick.
            if (!this.m_9236_().f_46443_ && !isCharging() && (this.m_20184_().m_82556_() < 0.05 || this.f_19797_ > 160)) {
                explodeAndDiscard(null);
            } else if (this.m_9236_().f_46443_ && !isCharging()) {
                // Trail spread is 0.5 × particleScale, so power 10 gives 1.0.
                float particleScale = 1.0f + (getSpellPower() * 0.1f);
                ParticleOptions particleType = isFragment()
                        ? ParticleTypes.f_123799_
                        : ParticleTypes.f_123744_;
                this.m_9236_().m_7106_(particleType,
                        this.m_20185_() + (this.f_19796_.m_188501_() - 0.5) * particleScale * 0.5,
                        this.m_20186_() + (this.f_19796_.m_188501_() - 0.5) * particleScale * 0.5,
                        this.m_20189_() + (this.f_19796_.m_188501_() - 0.5) * particleScale * 0.5,
                        0, 0, 0);
            }
        }
    }

}
