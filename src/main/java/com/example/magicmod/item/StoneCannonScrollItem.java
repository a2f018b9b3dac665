/*
 * Implements a scroll that is held to charge and fires a stone projectile on release, with a
 * stronger overcharged shot when held past the cast time. When use starts, the server spawns a
 * StoneCannonProjectileEntity in charging mode. While the scroll is held, the client plays rising
 * sounds and draws the cast bar. After a full cast, release spends mana on the server and spawns a
 * separate, non-charging projectile carrying the overcharge values, then launches it along the
 * player's view, plays sounds and pushes the player back. The tooltip previews damage from the
 * client player's power and overcharge levels.
 */
package com.example.magicmod.item;

import com.example.magicmod.entity.StoneCannonProjectileEntity;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.util.ArcaneTierHelper;
import com.example.magicmod.util.SpellHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class StoneCannonScrollItem extends Item {

    /**
     * Base mana only; release charges the value from SpellHelper.getModifiedManaCost.
     */
    private static final int MANA_COST = 45;
    /**
     * Every check uses the SpellHelper-modified value, not this constant directly.
     */
    public static final int CAST_TIME_TICKS = 50; // 2.5 segundos (50 ticks)

    public StoneCannonScrollItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public int m_8105_(ItemStack pStack) {
        // Kept far above any cast time; held ticks are this value minus the remaining count.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack pStack) {
        return UseAnim.BOW;
    }

    @Override
    public void m_5929_(Level pLevel, LivingEntity pLivingEntity, ItemStack pStack, int pRemainingUseDuration) {
        if (pLivingEntity instanceof Player player) {
            int ticksUsed = m_8105_(pStack) - pRemainingUseDuration;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);

            if (pLevel.m_5776_()) {
                // Charging sounds during channeling
                if (ticksUsed % 4 == 0 && ticksUsed <= actualCastTime) {
                    pLevel.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12446_, SoundSource.PLAYERS, 0.4F, 1.2F + (ticksUsed * 0.03F), false);
                }
                
                // Display casting progress
                SpellHelper.displayCastingBar(player, ticksUsed, actualCastTime);
            }
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);
        // Use starts with no tier check on this path.
        pPlayer.m_6672_(pUsedHand);

        if (!pLevel.m_5776_()) {
            // The charging projectile is spawned when the press starts, using the power level at
            // that moment. Release creates a new projectile instead of reusing this one.
            pPlayer.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                int spellPower = mana.getPowerLevel();
                StoneCannonProjectileEntity cannon = new StoneCannonProjectileEntity(pLevel, pPlayer);
                cannon.setCharging(true, pPlayer, spellPower);
                pLevel.m_7967_(cannon);
            });
        }
        return InteractionResultHolder.m_19096_(itemstack);
    }

    @Override
    public void m_5551_(ItemStack pStack, Level pLevel, LivingEntity pEntityLiving, int pTimeLeft) {
        if (pEntityLiving instanceof Player player) {
            int duration = m_8105_(pStack) - pTimeLeft;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);

            // An early release, or a run on the client, does nothing: no mana is taken and the
            // scroll is kept.
            if (duration >= actualCastTime && !pLevel.m_5776_()) {
                int actualManaCost = SpellHelper.getModifiedManaCost(player, MANA_COST);
                
                boolean consumed = GrimalManaManager.consumeMana(player, actualManaCost);
                if (consumed) {
                    player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                        // Both values are computed from the held duration against the modified
                        // cast time, so they are fixed at the moment of release.
                        float overchargeMult = SpellHelper.getOverchargeDamageMultiplier(player, duration, actualCastTime);
                        boolean ignoreInvuln = SpellHelper.shouldIgnoreInvulnerability(player, duration, actualCastTime);
                        int spellPower = mana.getPowerLevel();
                        StoneCannonProjectileEntity cannon = new StoneCannonProjectileEntity(pLevel, player);
                        
                        cannon.setCharging(false, player, spellPower);
                        cannon.setOvercharge(overchargeMult, ignoreInvuln);
                        // Any multiplier above 1 counts as an overcharge and selects the faster
                        // speed of 4.0 instead of 3.2; 0.3 is the last argument passed to
                        // m_37251_.
                        float projectileSpeed = (overchargeMult > 1.0F) ? 4.0F : 3.2F;
                        cannon.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, projectileSpeed, 0.3F);
                        pLevel.m_7967_(cannon);
                        
                        if (overchargeMult > 1.0F) {
                            // Sobrecarga: assinatura sonora própria
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.4F);
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 0.8F, 1.8F);
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12601_, SoundSource.PLAYERS, 1.0F, 1.2F);
                        } else {
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.7F, 1.8F);
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12601_, SoundSource.PLAYERS, 0.8F, 1.5F);
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 0.6F);
                        }

                        // Recoil based on spellPower or overcharge multiplier
                        if (overchargeMult > 1.0F || spellPower > 0) {
                            Vec3 look = player.m_20154_();
                            // Overcharged recoil is 0.55 times the multiplier, e.g. 2.0 gives 1.1.
                            // Otherwise it is 0.12 plus 0.03 per power level, with the extra
                            // capped at 0.25: power 5 gives 0.27, and power 9 or more gives 0.37.
                            double recoilPower = overchargeMult > 1.0F ? (0.55D * overchargeMult) : 0.12D + Math.min(0.25D, spellPower * 0.03D);
                            // Look x and z times recoilPower are subtracted from the current
                            // motion, pushing the player opposite the view horizontally, and 0.08
                            // is added upward; the vertical part of the look vector is not used.
                            player.m_20334_(player.m_20184_().f_82479_ - look.f_82479_ * recoilPower, player.m_20184_().f_82480_ + 0.08D, player.m_20184_().f_82481_ - look.f_82481_ * recoilPower);
                            player.f_19864_ = true;
                        }

                        // The scroll is used up only after a shot, and not when the f_35937_ flag
                        // of m_150110_() is set.
                        if (!player.m_150110_().f_35937_) {
                            pStack.m_41774_(1);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        // A player is read only on a client level; otherwise the stat lines and the lock line are
        // skipped, and cast times use the base constant.
        Player player = pLevel != null && pLevel.m_5776_() ? Minecraft.m_91087_().f_91074_ : null;
        
        pTooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier I"));
        pTooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, MANA_COST)));
        
        // The extra argument 1 matches the tier shown in the first line.
        int actualTicks = player != null ? SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS, 1) : CAST_TIME_TICKS;
        if (actualTicks <= 0) {
            pTooltip.add(Component.m_237113_("§eTempo de Cast: §aInstantâneo (0.0s) §8(Base: 2.5s)"));
        } else {
            float actualSec = actualTicks / 20.0f;
            // Two decimals plus the base time appear only when the cast is shortened, e.g. 40
            // ticks shows "2.00s (Base: 2.5s)"; the replace keeps a point as the decimal mark
            // under any default locale.
            if (actualTicks < CAST_TIME_TICKS) {
                pTooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.2f", actualSec).replace(',', '.') + "s §7(Base: 2.5s)"));
            } else {
                pTooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.1f", actualSec).replace(',', '.') + "s"));
            }
        }
        pTooltip.add(Component.m_237113_("§aTempo de Duração: §fInstantânea (Impacto Balístico)"));
        
        if (player != null) {
            int powerLevel = SpellHelper.getSpellPowerLevel(player);
            // The damage preview is computed here as 9 plus 0.4 per power level, e.g. level 10
            // gives 13.0; it is not read from the projectile.
            float dmg = 9.0f + (powerLevel * 0.4f);
            int sobrecargaLvl = SpellHelper.getSobrecarregarLevel(player);
            pTooltip.add(Component.m_237113_("§cAtributos Atuais: §fDano: " + String.format("%.1f", dmg).replace(',', '.') + " | 50% Perfuração"));
            if (sobrecargaLvl > 0) {
                // The multiplier is 1.5 at level 1, 2.0 at level 2, and 2.5 for any higher level;
                // from 13.0 that gives 19.5, 26.0 or 32.5.
                float overDmg = dmg * (sobrecargaLvl == 1 ? 1.5f : (sobrecargaLvl == 2 ? 2.0f : 2.5f));
                pTooltip.add(Component.m_237113_("§c⚡ Sobrecarga: §eDano: " + String.format("%.1f", overDmg).replace(',', '.') + " §6(Mega Broca Railgun)"));
            }
        }
        // The detail lines are added only while Screen.m_96638_() returns true; otherwise a single
        // hint line is added.
        if (Screen.m_96638_()) {
            pTooltip.add(Component.m_237113_(""));
            pTooltip.add(Component.m_237113_("§dEfeitos de Habilidade:"));
            pTooltip.add(Component.m_237113_("§7- §aVelocidade: §fReduz o tempo de conjuração das magias."));
            pTooltip.add(Component.m_237113_("§7- §cPotência: §fAumenta o dano de impacto e penetração."));
            pTooltip.add(Component.m_237113_("§7- §6Perfurante: §fAtravessa entidades menores e ignora 50% da armadura do alvo."));
            pTooltip.add(Component.m_237113_("§7- §c⚡ Sobrecarga: §fMega Broca Balística que perfura qualquer criatura, abre túneis de até 6 blocos e ignora 80% da armadura."));
        } else {
            pTooltip.add(Component.m_237113_("§8[Segure SHIFT para detalhes]"));
        }

        if (player != null) {
            int playerTier = ArcaneTierHelper.getPlayerTier(player);
            // The lock line appears only for a client player whose tier is below 1, and it does
            // not stop m_7203_ from starting use.
            if (playerTier < 1) {
                pTooltip.add(Component.m_237113_("§c  🔒 Bloqueado! Requer Percepção Mística Nv. 0 (Tier I)"));
            }
        }
    }
}
