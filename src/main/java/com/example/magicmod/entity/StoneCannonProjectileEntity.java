/*
 * A spell projectile with two phases, both driven by the per-update method. While the synced
 * CHARGING flag is set, the projectile holds itself in front of and beside its caster and grows
 * CHARGE_PROGRESS from how long the caster has held the item. Once a caller clears the flag, it
 * flies under the parent class's movement and leaves a particle trail until its lifetime runs out.
 * The entity-hit and block-hit handlers both read OVERCHARGE_MULT. Above 1.0 they switch to split
 * damage with knockback, piercing through more entities, and breaking through blocks, with
 * counters kept per projectile.
 */
package com.example.magicmod.entity;

import com.example.magicmod.init.ModEntityTypes;
import com.example.magicmod.item.BoundGrimoireItem;
import com.example.magicmod.item.StoneCannonScrollItem;
import com.example.magicmod.util.SpellHelper;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class StoneCannonProjectileEntity extends ThrowableItemProjectile {

    /**
     * Synced flag; while true, the update method pins the projectile to its caster and returns
     * before any flight or lifetime counting.
     */
    private static final EntityDataAccessor<Boolean> CHARGING =
            SynchedEntityData.m_135353_(StoneCannonProjectileEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Float> CHARGE_PROGRESS =
            SynchedEntityData.m_135353_(StoneCannonProjectileEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Holds the caster's numeric entity id rather than a reference, with -1 meaning none, so both
     * sides can look the caster up in their own level.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID =
            SynchedEntityData.m_135353_(StoneCannonProjectileEntity.class, EntityDataSerializers.f_135028_);

    private static final EntityDataAccessor<Integer> SPELL_POWER =
            SynchedEntityData.m_135353_(StoneCannonProjectileEntity.class, EntityDataSerializers.f_135028_);

    /**
     * A value of 1.0 means a normal shot, and anything above it selects the overcharged branches
     * on hit. At 2.0 or more, the pierce limit rises from 6 to 10 and the block-break limit from 4
     * to 6.
     */
    private static final EntityDataAccessor<Float> OVERCHARGE_MULT =
            SynchedEntityData.m_135353_(StoneCannonProjectileEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Boolean> IGNORE_INVULN =
            SynchedEntityData.m_135353_(StoneCannonProjectileEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Ids of entities already damaged, so a piercing shot never hits the same entity twice. This
     * set is neither synced nor saved.
     */
    private final Set<Integer> hitEntities = new HashSet<>();
    /**
     * Counts living entities damaged, and each hit branch compares it against its own limit.
     */
    private int pierceCount = 0;
    /**
     * Counts only the blocks hit directly while overcharged; adjacent blocks broken alongside them
     * are not counted.
     */
    private int blocksPierced = 0;
    /**
     * Only incremented after the charging phase ends, because the charging branch returns first.
     */
    private int lifeTicks = 0; // Vida útil do projétil após lançar

    public StoneCannonProjectileEntity(EntityType<? extends ThrowableItemProjectile> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.m_20242_(true);
    }

    public StoneCannonProjectileEntity(Level pLevel, LivingEntity pShooter) {
        super(ModEntityTypes.STONE_CANNON_PROJECTILE.get(), pShooter, pLevel);
        this.m_20242_(true);
    }

    public StoneCannonProjectileEntity(Level pLevel, double pX, double pY, double pZ) {
        super(ModEntityTypes.STONE_CANNON_PROJECTILE.get(), pX, pY, pZ, pLevel);
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        // Defaults are a normal, uncharged shot with no owner (-1), zero power, a multiplier of
        // 1.0 and no invulnerability bypass.
        super.m_8097_();
        this.f_19804_.m_135372_(CHARGING, false);
        this.f_19804_.m_135372_(CHARGE_PROGRESS, 0.0f);
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(SPELL_POWER, 0);
        this.f_19804_.m_135372_(OVERCHARGE_MULT, 1.0f);
        this.f_19804_.m_135372_(IGNORE_INVULN, false);
    }

    /**
     * A null owner is stored as -1, which makes the next charging update discard the projectile on
     * the server. Charge progress and overcharge settings are left untouched.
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

    public void setChargeProgress(float progress) {
        this.f_19804_.m_135381_(CHARGE_PROGRESS, progress);
    }

    public void setSpellPower(int spellPower) {
        this.f_19804_.m_135381_(SPELL_POWER, spellPower);
    }

    /**
     * Both values are read only when something is hit, so they can be set at any point before
     * impact.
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

    public int getSpellPower() {
        return this.f_19804_.m_135370_(SPELL_POWER);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_151087_;
    }

    @Override
    public void m_8119_() {
        if (this.isCharging()) {
            // The id is read straight from synced data, so the client resolves the same caster the
            // server set.
            int ownerId = this.f_19804_.m_135370_(OWNER_ID);
            // Any id other than -1 is looked up in the level. If nothing is found, ownerEnt stays
            // null.
            Entity ownerEnt = ownerId != -1 ? this.m_9236_().m_6815_(ownerId) : null;

            // If the lookup found nothing on the client, the caster is unknown there, so the copy is
            // left where the server puts it.
            if (ownerEnt == null && this.m_9236_().m_5776_()) {
                return;
            }

            // A use is valid only when the caster is living, m_6084_() and m_6117_() both hold,
            // and the item in use is a Stone Cannon scroll or a grimoire whose active scroll is
            // one. Any other state discards the projectile.
            boolean validUse = false;
            if (ownerEnt instanceof LivingEntity caster && caster.m_6084_() && caster.m_6117_()) {
                ItemStack activeItem = caster.m_21211_();
                if (activeItem.m_41720_() instanceof StoneCannonScrollItem) {
                    validUse = true;
                } else if (activeItem.m_41720_() instanceof BoundGrimoireItem) {
                    ItemStack boundSpell = BoundGrimoireItem.getActiveScroll(activeItem);
                    if (boundSpell.m_41720_() instanceof StoneCannonScrollItem) {
                        validUse = true;
                    }
                }
            }

            if (validUse && ownerEnt instanceof LivingEntity caster) {
                // Mantém o projétil à frente e à direita do conjurador enquanto carrega
                Vec3 look = caster.m_20154_();
                // Adding 90 degrees to the yaw gives a sideways unit vector (rx, rz). For yaw 0,
                // rYaw is 90 degrees, so rx is -1 and rz is 0, and the sideways offset is -0.6 on
                // x added to 1.2 times the look vector.
                float rYaw = (float) Math.toRadians(caster.m_146908_() + 90.0F);
                float rx = -(float) Math.sin(rYaw);
                float rz = (float) Math.cos(rYaw);
                double dx = look.f_82479_ * 1.2 + rx * 0.6;
                double dz = look.f_82481_ * 1.2 + rz * 0.6;
                // Height is the caster's m_20188_() minus 0.25, plus 1.2 times the vertical look
                // component, so looking up lifts the projectile.
                this.m_6034_(caster.m_20185_() + dx, caster.m_20188_() - 0.25 + look.f_82480_ * 1.2, caster.m_20189_() + dz);
                // Velocity is zeroed so the held projectile does not drift between updates;
                // position is reset each call instead.
                this.m_20256_(Vec3.f_82478_);
                this.m_146922_(caster.m_146908_());
                this.m_146926_(caster.m_146909_());
                // The f_19859_ and f_19860_ fields are set to the same yaw and pitch as the
                // current rotation, so they never lag behind the caster.
                this.f_19859_ = caster.m_146908_();
                this.f_19860_ = caster.m_146909_();

                // The stack's m_41779_() minus the caster's m_21212_(), treated as the number of
                // ticks the item has been held.
                int usedTicks = caster.m_21211_().m_41779_() - caster.m_21212_();
                // Entities that are not players use a fixed cast time of 50 and an overcharge
                // duration of 20.
                int castTime = caster instanceof Player player ? SpellHelper.getModifiedCastTime(player, 50) : 50;
                int overDuration = caster instanceof Player player ? SpellHelper.getOverchargeDuration(player, castTime) : 20;

                // Past the cast time, with an overcharge level, progress ramps from 1.0 to 1.55
                // over overDuration ticks. For example, castTime 50, overDuration 40 and usedTicks
                // 70 give t = 0.5, so progress is 1.275.
                if (usedTicks > castTime && caster instanceof Player player && SpellHelper.getSobrecarregarLevel(player) > 0) {
                    float t = Math.min(1.0f, (float) (usedTicks - castTime) / Math.max(1, overDuration));
                    this.setChargeProgress(1.0f + t * 0.55f);
                } else {
                    // Normal progress is usedTicks / castTime, capped at 1.0. For example, 25 of
                    // 50 gives 0.5. Math.max(1, ...) keeps a zero cast time from dividing by zero.
                    this.setChargeProgress(Math.min(1.0f, (float) usedTicks / Math.max(1, castTime)));
                }

                // The f_19854_ to f_19856_ fields are set to the new position as well, matching
                // the position fields just set.
                this.f_19854_ = this.m_20185_();
                this.f_19855_ = this.m_20186_();
                this.f_19856_ = this.m_20189_();
            } else {
                this.m_146870_();
            }
            // Returning here means a charging projectile never reaches the lifetime count below,
            // however long it is held.
            return;
        }

        super.m_8119_();

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 vel = this.m_20184_();
            // Trail particles spawn a quarter of one update's velocity behind the projectile.
            double backX = this.m_20185_() - vel.f_82479_ * 0.25;
            double backY = this.m_20186_() - vel.f_82480_ * 0.25;
            double backZ = this.m_20189_() - vel.f_82481_ * 0.25;

            boolean isOvercharged = this.getOverchargeMultiplier() > 1.0f;

            if (isOvercharged) {
                // Rastro carregado, mais denso
                serverLevel.m_8767_(ParticleTypes.f_123797_, backX, backY, backZ, 3, 0.05, 0.05, 0.05, 0.02);
                serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_152550_.m_49966_()), 
                        backX, backY, backZ, 2, 0.04, 0.04, 0.04, 0.01);
                serverLevel.m_8767_(ParticleTypes.f_175830_, backX, backY, backZ, 1, 0.02, 0.02, 0.02, 0.05);
            } else {
                // Projétil normal
                serverLevel.m_8767_(ParticleTypes.f_123797_, backX, backY, backZ, 1, 0.02, 0.02, 0.02, 0.0);
                // A normal shot always leaves one particle, with a 35% chance of an extra block
                // particle.
                if (this.f_19796_.m_188501_() < 0.35f) {
                    serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50069_.m_49966_()), 
                            backX, backY, backZ, 1, 0.02, 0.02, 0.02, 0.0);
                }
            }
        }

        lifeTicks++;
        // The projectile is discarded on the 76th counted update after launch, whether or not it
        // has hit anything.
        if (lifeTicks > 75) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult pResult) {
        Entity target = pResult.m_82443_();
        Entity owner = this.m_19749_();

        // The entity returned by m_19749_() is never damaged by its own shot.
        if (target == owner) return;
        if (hitEntities.contains(target.m_19879_())) return;
        // The id is recorded before any damage is dealt, so a target that dies is still skipped on
        // later contacts.
        hitEntities.add(target.m_19879_());

        if (target instanceof LivingEntity living) {
            // For example, spell power 10 gives 9 + 4 = 13. An overcharge of 1.5 raises that to
            // 19.5, which the overcharged branch splits into 3.9 and 15.6.
            float baseDamage = 9.0f + (this.getSpellPower() * 0.4f);
            float overMult = this.getOverchargeMultiplier();
            float finalDamage = baseDamage * overMult;

            if (this.isIgnoreInvulnerability()) {
                // When the flag is set, f_19802_ is also cleared before the first part, not only
                // between the two parts.
                living.f_19802_ = 0;
            }

            DamageSource physicalSource = owner instanceof LivingEntity livingOwner ? this.m_269291_().m_269104_(this, livingOwner) : this.m_269291_().m_269425_();
            DamageSource magicalSource = owner instanceof LivingEntity livingOwner ? this.m_269291_().m_269104_(this, livingOwner) : this.m_269291_().m_269425_();

            if (overMult > 1.0f) {
                // Split 20% Físico / 80% Mágico
                float physicalPart = finalDamage * 0.2f;
                float magicalPart = finalDamage * 0.8f;

                living.m_6469_(physicalSource, physicalPart);
                // The second part is skipped when the first part has already killed the target.
                if (living.m_6084_()) {
                    // The first part's hurt cooldown would cut the second to its excess.
                    living.f_19802_ = 0;
                    living.m_6469_(magicalSource, magicalPart);
                }

                // Knockback significativo
                Vec3 pull = this.m_20184_().m_82541_();
                living.m_20334_(
                        living.m_20184_().f_82479_ + (pull.f_82479_ * 0.80 * overMult),
                        living.m_20184_().f_82480_ + 0.35,
                        living.m_20184_().f_82481_ + (pull.f_82481_ * 0.80 * overMult)
                );
                living.f_19864_ = true;

                // Sons combinados do impacto carregado
                this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_11913_, SoundSource.PLAYERS, 0.8f, 1.7f);
                this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_11668_, SoundSource.PLAYERS, 1.0f, 1.8f);
                this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_12313_, SoundSource.PLAYERS, 1.2f, 1.4f);

                if (this.m_9236_() instanceof ServerLevel server) {
                    server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_152550_.m_49966_()), 
                            target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            14, 0.3, 0.3, 0.3, 0.15);
                    server.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            10, 0.3, 0.3, 0.3, 0.1);
                }

                // Passa para o próximo alvo. Até 6, ou até 10 com multiplicador >= 2
                pierceCount++;
                // Returning keeps the projectile alive. With a limit of 6, hits 1 to 5 pass
                // through and the sixth falls through to the discard, so at most 6 entities are
                // damaged, or 10 at a multiplier of 2.0 or more.
                int maxPierce = overMult >= 2.0f ? 10 : 6;
                if (pierceCount < maxPierce) {
                    return; // Atravessa a entidade
                }
            } else {
                // Carregamento normal
                float physicalPart = finalDamage * 0.5f;
                float magicalPart = finalDamage * 0.5f;

                living.m_6469_(physicalSource, physicalPart);
                if (living.m_6084_()) {
                    living.f_19802_ = 0;
                    living.m_6469_(magicalSource, magicalPart);
                }

                this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_12442_, SoundSource.PLAYERS, 1.0f, 1.1f);
                this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_12313_, SoundSource.PLAYERS, 0.8f, 1.3f);

                if (this.m_9236_() instanceof ServerLevel server) {
                    server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50069_.m_49966_()), 
                            target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            6, 0.2, 0.2, 0.2, 0.1);
                }

                // Decide atravessar se a entidade tiver pouca vida ou já estiver morta visualmente
                boolean isLowHealth = living.m_21233_() <= 25.0f || living.m_21224_() || living.m_21223_() <= 0.0f;

                pierceCount++;
                // Up to three weak targets are passed through, and a fourth discards the
                // projectile. A target that is not weak discards it at once.
                if (isLowHealth && pierceCount <= 3) {
                    return; // Atravessa fracos
                }
            }
        }

        // Destruir
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult pResult) {
        // Everything here runs only where f_46443_ is false; elsewhere a block hit does nothing
        // and the projectile keeps its state.
        if (!this.m_9236_().f_46443_) {
            float overMult = this.getOverchargeMultiplier();
            // The limit is 6 at a multiplier of 2.0 or more, 4 above 1.0, and 0 otherwise. For
            // example, 1.5 gives 4 breaks before the next block stops the shot.
            int maxBreak = overMult >= 2.0f ? 6 : (overMult > 1.0f ? 4 : 0);

            BlockPos pos = pResult.m_82425_();
            BlockState blockState = this.m_9236_().m_8055_(pos);

            // Breaks block if overcharged
            if (overMult > 1.0f && !blockState.m_60795_() && blockState.m_60800_(this.m_9236_(), pos) >= 0.0f && blocksPierced < maxBreak) {
                blocksPierced++;
                
                this.m_9236_().m_46953_(pos, true, this);

                // Breaks nearby adjacent blocks on overcharge
                for (Direction dir : Direction.values()) {
                    BlockPos adjacentPos = pos.m_121945_(dir);
                    BlockState adjacentState = this.m_9236_().m_8055_(adjacentPos);
                    if (!adjacentState.m_60795_() && adjacentState.m_60800_(this.m_9236_(), adjacentPos) >= 0.0f &&
                        adjacentState.m_60734_() != Blocks.f_50752_ &&
                        adjacentPos.m_203193_(this.m_20182_()) <= 1.9) {
                        this.m_9236_().m_46953_(adjacentPos, true, this);
                    }
                }

                this.m_9236_().m_5594_(null, pos, SoundEvents.f_144108_, SoundSource.PLAYERS, 1.2f, 0.8f);
                this.m_9236_().m_5594_(null, pos, SoundEvents.f_11913_, SoundSource.PLAYERS, 0.6f, 1.7f);
                this.m_9236_().m_5594_(null, pos, SoundEvents.f_12601_, SoundSource.PLAYERS, 0.8f, 1.4f);

                if (this.m_9236_() instanceof ServerLevel server) {
                    server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_152550_.m_49966_()), 
                            this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            14, 0.4, 0.4, 0.4, 0.1);
                    server.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            4, 0.2, 0.2, 0.2, 0.05);
                }

                // Teleporta para frente 0.45 para sair do bloco e manter o voo
                Vec3 flightVec = this.m_20184_();
                // This is skipped when the squared length is near zero, since normalising it would
                // give no usable direction; the projectile then stays where it is.
                if (flightVec.m_82556_() > 0.001) {
                    Vec3 dir = flightVec.m_82541_();
                    this.m_6034_(this.m_20185_() + dir.f_82479_ * 0.45, this.m_20186_() + dir.f_82480_ * 0.45, this.m_20189_() + dir.f_82481_ * 0.45);
                    // The original velocity is reassigned after the move, so the shot keeps its
                    // speed through the breach.
                    this.m_20256_(flightVec);
                }
                // Skipping the discard is what lets an overcharged shot continue after a block
                // hit.
                return; // Continua voando sem colidir!
            }

            // Impacto ao bater nas paredes / chão (poeira de pedra)
            this.m_9236_().m_5594_(null, pos, SoundEvents.f_12442_, SoundSource.PLAYERS, 1.0f, 0.9f);
            if (this.m_9236_() instanceof ServerLevel server) {
                server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50652_.m_49966_()), 
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        8, 0.2, 0.2, 0.2, 0.05);
            }
            this.m_146870_();
        }
    }
}
