/*
 * Implements a consumable scroll whose spell is charged by holding use and released after a
 * minimum charge time. Starting the use in m_7203_ is gated by ArcaneTierHelper. While the use is
 * held, m_5929_ plays rising-pitch ticks and draws a casting bar when level.m_5776_() is true. On
 * release, m_5551_ compares the elapsed ticks with a SpellHelper-modified cast time, spends mana
 * through GrimalManaManager and runs performWindGust, which may launch the caster, then damages
 * and pushes living entities in a forward cone and redirects projectiles in it. The tooltip
 * repeats the cost, cast-time and damage formulas, so constants here and there must change
 * together.
 */
package com.example.magicmod.item;

import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.util.ArcaneTierHelper;
import com.example.magicmod.util.SpellHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Tier I Scroll — Rajada de Vento (Wind Gust).
 * Requires Tier I.
 * Casts a frontal wind cone that knocks back and damages nearby enemies.
 * If aimed at the ground, propels the caster away from the aim direction.
 */
public class WindGustScrollItem extends Item {

    /**
     * Base cost before SpellHelper.getModifiedManaCost; the tooltip also shows it through
     * formatManaCost.
     */
    private static final int MANA_COST = 40;
    /**
     * At 20 ticks per second this is the 1.5 s that the tooltip's instant-cast line hard-codes, so
     * that text must be edited alongside this value.
     */
    public static final int CAST_TIME_TICKS = 30; // 1.5 seconds

    public WindGustScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Fixed starting count; m_5929_ and m_5551_ both subtract the remaining count from it to
        // get ticks held, so the charge can be held far past the cast time.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        if (livingEntity instanceof Player player) {
            // Elapsed ticks, counting up from 0 as remainingUseDuration falls from 72000.
            int ticksUsed = this.m_8105_(stack) - remainingUseDuration;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);

            if (level.m_5776_()) {
                // A sound every 5 ticks until the charge completes; with a 30-tick cast that is
                // ticks 0, 5, ..., 30, seven sounds.
                if (ticksUsed % 5 == 0 && ticksUsed <= actualCastTime) {
                    // Pitch rises linearly from 0.8 to 1.7 over the charge, e.g. tick 15 of 30
                    // gives 0.8 + 0.5 × 0.9 = 1.25.
                    float pitch = 0.8F + ((float) ticksUsed / actualCastTime) * 0.9F;
                    level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11705_, SoundSource.PLAYERS, 0.25F, pitch, false);
                }
                // Drawn on every tick while held, independent of the 5-tick sound cadence.
                SpellHelper.displayCastingBar(player, ticksUsed, actualCastTime, false);
            }
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        ItemStack heldStack = player.m_21120_(usedHand);

        // When the tier check fails the use is never started, so neither m_5929_ nor m_5551_ runs
        // for this press.
        if (!ArcaneTierHelper.checkAndApplyPenalty(player, heldStack)) {
            return InteractionResultHolder.m_19100_(heldStack);
        }

        // Starts the held use whose remaining count m_5929_ and m_5551_ measure.
        player.m_6672_(usedHand);
        return InteractionResultHolder.m_19096_(heldStack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entityLiving, int timeLeft) {
        if (entityLiving instanceof Player player) {
            int duration = this.m_8105_(stack) - timeLeft;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);

            // Releasing before the modified cast time casts nothing and costs nothing; the cast
            // itself runs only when level.m_5776_() is false.
            if (duration >= actualCastTime && !level.m_5776_()) {
                int actualCost = SpellHelper.getModifiedManaCost(player, MANA_COST);
                // If the mana cannot be paid the spell is skipped and the scroll is kept.
                if (GrimalManaManager.consumeMana(player, actualCost)) {
                    performWindGust(level, player);

                    // The scroll is used up on each successful cast unless the f_35937_ flag of
                    // m_150110_() is set.
                    if (!player.m_150110_().f_35937_) {
                        stack.m_41774_(1);
                    }
                }
            }
        }
    }

    /**
     * Executes the Wind Gust spell: applies a frontal wind cone (knockback + damage),
     * with a special boost if the caster is looking at the ground.
     *
     * @param level  The game level.
     * @param caster The entity casting the spell.
     */
    public static void performWindGust(Level level, LivingEntity caster) {
        Vec3 eyePos = caster.m_20299_(1.0F);
        // Normalized, so the dot products below are cosines and scaled offsets are measured in
        // blocks.
        Vec3 look = caster.m_20154_().m_82541_();

        // Range modifiers
        float spatialMult = caster instanceof Player p ? SpellHelper.getSpatialRangeMultiplier(p) : 1.0F;
        // Non-player casters get multiplier 1 and power 0, so the base values below apply
        // unchanged.
        int spellPower = caster instanceof Player p ? SpellHelper.getSpellPowerLevel(p) : 0;
        // E.g. a multiplier of 1.2 gives 6.6 blocks; the particle wave, the cone test and the
        // projectile test all use this range.
        double maxRange = 5.5 * spatialMult;
        double coneCosAngle = 0.45; // ~63 degree half-angle cone

        // Sound effects
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.4F, 0.8F);
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 0.65F, 1.8F);
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_215771_, SoundSource.PLAYERS, 0.5F, 1.9F);
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.4F);

        // Jetpack propulsion check (if looking at the ground)
        // Considered ground if pitch is >= 35 degrees (0 is horizontal, 90 is straight down)
        boolean aimedAtGround = caster.m_146909_() >= 35.0F;

        // Fallback when not pitched 35 degrees down: any collider block within 3.5 blocks counts,
        // so facing a nearby wall horizontally also triggers the launch.
        if (!aimedAtGround) {
            // Additional ground detection check (block within 3.5 blocks along the crosshair)
            Vec3 traceEnd = eyePos.m_82549_(look.m_82490_(3.5));
            BlockHitResult hit = level.m_45547_(new ClipContext(
                    eyePos, traceEnd,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    caster
            ));
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                aimedAtGround = true;
            }
        }

        if (aimedAtGround) {
            // Propel the caster upwards (Jetpack style)
            Vec3 recoilDir = look.m_82490_(-1.0); // Opposite to crosshair direction
            // Horizontal launch scale, e.g. 1.35 at power 0 and 1.55 at power 4; it multiplies
            // only the x and z of recoilDir.
            double hForce = 1.35 + (spellPower * 0.05);
            // Ensure a solid upward kick
            double vForce = Math.max(0.70, recoilDir.f_82480_ * 1.15 + 0.35); 

            // Replaces the current velocity rather than adding to it. Looking straight down gives
            // recoilDir (0,1,0): vForce = max(0.70, 1.15 + 0.35) = 1.5 with no horizontal push,
            // while facing a wall horizontally gives vForce 0.70 from the floor.
            caster.m_20334_(recoilDir.f_82479_ * hForce, vForce, recoilDir.f_82481_ * hForce);
            caster.f_19789_ = 0.0F; // Nullify accumulated fall distance
            caster.f_19864_ = true; // Mark as changed velocity

            level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                    SoundEvents.f_11932_, SoundSource.PLAYERS, 1.2F, 0.9F);

            // Propulsion particle ring at feet
            if (level instanceof ServerLevel serverLevel) {
                // Sixteen points 22.5 degrees apart on a 1.5-block circle, each particle given an
                // outward speed along its own angle.
                for (int i = 0; i < 16; i++) {
                    double angle = (i / 16.0) * 2 * Math.PI;
                    double px = caster.m_20185_() + Math.cos(angle) * 1.5;
                    double pz = caster.m_20189_() + Math.sin(angle) * 1.5;
                    serverLevel.m_8767_(ParticleTypes.f_123796_, px, caster.m_20186_() + 0.1, pz,
                            1, Math.cos(angle) * 0.2, 0.05, Math.sin(angle) * 0.2, 0.05);
                }
            }
        }

        // Server-side particle wave and effects generation
        if (level instanceof ServerLevel serverLevel) {
            // Six samples from maxRange/6 to maxRange along the look ray, e.g. 0.92-block steps at
            // range 5.5, with spread growing to 1.6 at the tip so the cloud widens like the cone.
            for (int i = 1; i <= 6; i++) {
                double dist = (i / 6.0) * maxRange;
                double spread = (i / 6.0) * 1.6;
                Vec3 centerPoint = eyePos.m_82549_(look.m_82490_(dist));

                // Particle layers widening with distance along the cone
                serverLevel.m_8767_(ParticleTypes.f_123766_, centerPoint.f_82479_, centerPoint.f_82480_, centerPoint.f_82481_,
                        2, spread * 0.4, 0.2, spread * 0.4, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123796_, centerPoint.f_82479_, centerPoint.f_82480_, centerPoint.f_82481_,
                        4, spread * 0.5, 0.3, spread * 0.5, 0.05);
                serverLevel.m_8767_(ParticleTypes.f_123759_, centerPoint.f_82479_, centerPoint.f_82480_, centerPoint.f_82481_,
                        3, spread * 0.4, 0.2, spread * 0.4, 0.08);
            }
            // Main burst point at the muzzle
            Vec3 frontPoint = eyePos.m_82549_(look.m_82490_(1.2));
            serverLevel.m_8767_(ParticleTypes.f_235902_, frontPoint.f_82479_, frontPoint.f_82480_, frontPoint.f_82481_,
                    1, 0.0, 0.0, 0.0, 0.0);
        }

        // Apply cone effect to affected entities
        AABB box = caster.m_20191_().m_82400_(maxRange + 1.0);
        // The box is the caster's bounds grown by maxRange + 1 on every side and is only a coarse
        // prefilter; the exact distance and cone test follows per target. The list can include the
        // caster, hence the skip below.
        List<LivingEntity> targets = level.m_45976_(LivingEntity.class, box);

        // Same formula as the tooltip's dmg; e.g. power 4 gives 2.6 damage and pushForce 1.57.
        float damageAmount = 2.0F + (spellPower * 0.15F);
        double pushForce = 1.25 + (spellPower * 0.08);

        // Built once and shared by every target hit in this cast.
        DamageSource dmgSource = level.m_269111_().m_269104_(caster, caster);

        for (LivingEntity target : targets) {
            if (target == caster) continue;

            // Test if target is inside the frontal cone
            Vec3 toTarget = target.m_146892_().m_82546_(eyePos);
            double dist = toTarget.m_82553_();
            // Targets beyond range are dropped; near-zero distances are skipped so that
            // normalizing toTarget never works on an almost-zero vector.
            if (dist > maxRange || dist <= 0.01) continue;

            Vec3 toTargetNorm = toTarget.m_82541_();
            double dot = look.m_82526_(toTargetNorm);

            // E.g. a target straight ahead gives a dot of 1.0 and one at right angles gives 0, so
            // only the forward cone passes.
            if (dot >= coneCosAngle) {
                // Inflict Damage
                target.m_6469_(dmgSource, damageAmount);

                // Apply strong knockback (scaled)
                Vec3 pushVec = look.m_82490_(pushForce).m_82520_(0, 0.28, 0);
                // The push is added to the existing horizontal velocity, while vertical speed is
                // first raised to at least 0.22 and then gets look.y × pushForce + 0.28; aiming
                // level therefore leaves an upward speed of at least 0.50.
                target.m_20334_(
                        target.m_20184_().f_82479_ + pushVec.f_82479_,
                        Math.max(target.m_20184_().f_82480_, 0.22) + pushVec.f_82480_,
                        target.m_20184_().f_82481_ + pushVec.f_82481_
                );
                target.f_19864_ = true;

                if (target instanceof Creeper creeper) {
                    creeper.m_32283_(-1);
                }

                // Extinguish fire on target
                if (target.m_6060_()) {
                    target.m_20095_();
                }

                // Sound of hit impact
                level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_12314_, SoundSource.PLAYERS, 1.0F, 1.2F);
            }
        }

        // Deflect ranged projectiles (like arrows and tridents) within cone range
        List<Projectile> projectiles = level.m_45976_(Projectile.class, box);
        for (Projectile proj : projectiles) {
            if (proj.m_19749_() == caster) continue; // Ignore own projectiles

            Vec3 toProj = proj.m_20182_().m_82546_(eyePos);
            // Projectiles are tested from their position rather than eye height, with the same
            // range and cone cosine as living targets.
            if (toProj.m_82553_() <= maxRange) {
                if (look.m_82526_(toProj.m_82541_()) >= coneCosAngle) {
                    Vec3 deflect = look.m_82490_(1.8);
                    // Velocity is overwritten rather than added, so the projectile leaves along
                    // the caster's look at about 1.8 with a small upward lift, whatever its prior
                    // motion.
                    proj.m_20334_(deflect.f_82479_, deflect.f_82480_ + 0.1, deflect.f_82481_);
                    proj.f_19812_ = true;
                }
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The player is looked up only when a level is given and level.m_5776_() is true;
        // otherwise every dynamic line falls back to base values.
        Player player = (level != null && level.m_5776_()) ? Minecraft.m_91087_().f_91074_ : null;

        // Tier
        tooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier I"));

        // Cost
        tooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, MANA_COST)));

        // Dynamic cast time
        int actualTicks = player != null ? SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS, 1) : CAST_TIME_TICKS;
        // Uses the three-argument getModifiedCastTime; a result of 0 or less is shown as instant.
        if (actualTicks <= 0) {
            tooltip.add(Component.m_237113_("§eTempo de Cast: §aInstantâneo (0.0s) §8(Base: 1.5s)"));
        } else {
            // Ticks to seconds at 20 per second, e.g. 24 ticks gives 1.20 s, shown with the 1.5 s
            // base because it is below 30.
            float actualSec = actualTicks / 20.0f;
            if (actualTicks < CAST_TIME_TICKS) {
                // replace(',', '.') keeps a dot as the decimal separator when String.format uses a
                // comma locale.
                tooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.2f", actualSec).replace(',', '.') + "s §7(Base: " + String.format("%.1f", CAST_TIME_TICKS / 20.0f).replace(',', '.') + "s)"));
            } else {
                tooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.1f", actualSec).replace(',', '.') + "s"));
            }
        }

        // Duration
        tooltip.add(Component.m_237113_("§aTempo de Duração: §fInstantânea (Impacto Cinético)"));

        // Effects (Attributes) dynamically updated
        if (player != null) {
            int powerLevel = SpellHelper.getSpellPowerLevel(player);
            // Must match damageAmount in performWindGust; the knockback text is fixed and does not
            // follow pushForce.
            float dmg = 2.0F + (powerLevel * 0.15F);
            tooltip.add(Component.m_237113_("§cAtributos Atuais: §fDano: " + String.format("%.1f", dmg).replace(',', '.') + " (1 Coração) | Empurrão: ~3 Blocos"));
        } else {
            tooltip.add(Component.m_237113_("§cAtributos Atuais: §fDano: 2.0 (1 Coração) | Empurrão: ~3 Blocos"));
        }
        tooltip.add(Component.m_237113_("§9Efeito Especial: §ePropulsão ao mirar no chão"));

        // Shift-hint / expanded description
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("§dEfeitos de Habilidade:"));
            tooltip.add(Component.m_237113_("§7- §aVelocidade: §fReduz o tempo de canalização da magia."));
            tooltip.add(Component.m_237113_("§7- §9Alcance: §fAumenta o alcance do cone e a força de propulsão."));
            tooltip.add(Component.m_237113_("§7- §cPotência: §fAumenta o dano de impacto e a força de repulsão."));
            tooltip.add(Component.m_237113_("§7- §bPropulsão Terrestre: §fMirar no solo arremessa o conjurador para o ar na direção contrária."));
        } else {
            tooltip.add(Component.m_237113_("§8[Segure SHIFT para detalhes]"));
        }

        // Locked state
        if (player != null) {
            int playerTier = ArcaneTierHelper.getPlayerTier(player);
            if (playerTier < 1) {
                tooltip.add(Component.m_237113_("§c  🔒 Bloqueado! Requer Percepção Mística Nv. 0 (Tier I)"));
            }
        }
    }
}
