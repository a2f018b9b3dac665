/*
 * Implements a chargeable fireball scroll. Starting use runs the tier check in ArcaneTierHelper
 * and begins the hold. When m_5776_() is false, it also spawns a FireballProjectileEntity flagged
 * as charging. While the scroll is held, m_5929_ plays a rising sound and updates the casting bar
 * on the m_5776_()-true side. On release, m_5551_ fires a second projectile, but only if the hold
 * reached the modified cast time and the mana could be consumed. Both callbacks measure the hold
 * as the fixed 72000 from m_8105_ minus the remaining duration, and the tooltip repeats the cost,
 * cast-time and power formulas for the local player.
 */
package com.example.magicmod.item;

import com.example.magicmod.entity.FireballProjectileEntity;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.util.ArcaneTierHelper;
import com.example.magicmod.util.SpellHelper;

import java.util.List;

import javax.annotation.Nullable;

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

public class FireballScrollItem extends Item {
    /**
     * Base cost before SpellHelper.getModifiedManaCost adjusts it at release; the tooltip passes
     * the same base to SpellHelper.formatManaCost.
     */
    private static final int MANA_COST = 80; // Mana cost
    /**
     * Base hold time in ticks, at 20 ticks per second; SpellHelper.getModifiedCastTime scales it,
     * and the tooltip compares the scaled value against this base to pick its format.
     */
    private static final int CAST_TIME_TICKS = 40; // Cast time = 2.0 seconds

    public FireballScrollItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public int m_8105_(ItemStack pStack) {
        // Ticks held are computed as this value minus the remaining duration, so a hold lasts
        // until release unless it reaches 72000 ticks, which is an hour at 20 ticks per second.
        return 72000; // Long duration for charging
    }

    @Override
    public UseAnim m_6164_(ItemStack pStack) {
        return UseAnim.BOW; // Uses Bow animation while charging
    }

    @Override
    public void m_5929_(Level pLevel, LivingEntity pLivingEntity, ItemStack pStack, int pRemainingUseDuration) {
        if (pLivingEntity instanceof Player player) {
            // With 72000 total and 71980 remaining, ticksUsed is 20.
            int ticksUsed = this.m_8105_(pStack) - pRemainingUseDuration;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);

            if (pLevel.m_5776_()) {
                // VFX/SFX during charging
                if (ticksUsed % 5 == 0 && ticksUsed <= actualCastTime) {
                    // Fires on ticks 0, 5, 10 and so on, up to the cast time, with pitch rising
                    // 0.02 per tick: 1.5 at tick 0 and 2.3 at tick 40. Once the spell is ready the
                    // sound stops, but the bar below keeps updating.
                    pLevel.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11784_, SoundSource.PLAYERS, 0.5f, 1.5f + (ticksUsed * 0.02f), false);
                }
                SpellHelper.displayCastingBar(player, ticksUsed, actualCastTime);
            }
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);
        // A false result rejects the use before the hold starts, so no charging projectile is
        // spawned.
        if (!ArcaneTierHelper.checkAndApplyPenalty(pPlayer, itemstack)) {
            return InteractionResultHolder.m_19100_(itemstack);
        }
        pPlayer.m_6672_(pUsedHand); // Start using item (charging)

        // Ao começar a carregar, spawnamos a esfera passando a flag "true" de cast, o dono (para seguir)
        if (!pLevel.m_5776_()) {
            // The charging projectile receives the owner and the current power level; no mana is
            // spent here, only on a full release.
            pPlayer.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                int spellPower = mana.getPowerLevel();
                FireballProjectileEntity fireball = new FireballProjectileEntity(pLevel, pPlayer);
                fireball.setCharging(true, pPlayer, spellPower);
                pLevel.m_7967_(fireball);
            });
        }

        return InteractionResultHolder.m_19096_(itemstack);
    }

    @Override
    public void m_5551_(ItemStack pStack, Level pLevel, LivingEntity pEntityLiving, int pTimeLeft) {
        if (pEntityLiving instanceof Player player) {
            int duration = this.m_8105_(pStack) - pTimeLeft;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);

            // A release before the modified cast time does nothing: no mana is spent and the
            // scroll is kept.
            if (duration >= actualCastTime && !pLevel.m_5776_()) {
                int actualManaCost = SpellHelper.getModifiedManaCost(player, MANA_COST);
                if (GrimalManaManager.consumeMana(player, actualManaCost)) {
                    
                    player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                        // Both overcharge values depend on how far duration passes the cast time;
                        // a multiplier above 1.0 selects the recoil branch below.
                        float overchargeMult = SpellHelper.getOverchargeDamageMultiplier(player, duration, actualCastTime);
                        boolean ignoreInvuln = SpellHelper.shouldIgnoreInvulnerability(player, duration, actualCastTime);

                        int spellPower = mana.getPowerLevel();
                        // A fresh projectile is created for the shot, separate from the charging
                        // one spawned when use began.
                        FireballProjectileEntity fireball = new FireballProjectileEntity(pLevel, player);
                        fireball.setCharging(false, player, spellPower); // Esfera disparada, não está mais carregando
                        fireball.setOvercharge(overchargeMult, ignoreInvuln);
                        fireball.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F); // Shoots in the look direction
                        pLevel.m_7967_(fireball);

                        if (overchargeMult > 1.0F) {
                            // SOBRECARGA: recuo aéreo no jogador + sons extras
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                    SoundEvents.f_11913_, SoundSource.PLAYERS, 0.8F, 1.4F);
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                    SoundEvents.f_12090_, SoundSource.PLAYERS, 0.5F, 1.8F);
                            
                            // Knockback penalty on player, pushed away from the look direction
                            Vec3 look = player.m_20154_();
                            // Recoil grows with the multiplier: at 2.0 it is 0.5 + 0.5 = 1.0, so
                            // each horizontal velocity part loses the matching look component
                            // times 1.0.
                            double recoilPower = 0.5 + (overchargeMult * 0.25);
                            // Vertical velocity gains 0.25 but is floored at 0.15, so a player
                            // falling at -0.5 ends at 0.15 upward rather than -0.25.
                            player.m_20334_(
                                player.m_20184_().f_82479_ - look.f_82479_ * recoilPower,
                                Math.max(0.15, player.m_20184_().f_82480_ + 0.25), // Launched upward slightly
                                player.m_20184_().f_82481_ - look.f_82481_ * recoilPower
                            );
                            player.f_19864_ = true;
                        } else {
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                    SoundEvents.f_11923_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }

                        // The stack shrinks by one only when f_35937_ from m_150110_() is false.
                        // The shrink happens inside the capability callback, so the scroll is kept
                        // if that capability is absent.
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
        // The local player is looked up only when a level is given and m_5776_() is true.
        // Otherwise it stays null, and every player-dependent line falls back to base values or is
        // left out.
        Player player = (pLevel != null && pLevel.m_5776_()) ? net.minecraft.client.Minecraft.m_91087_().f_91074_ : null;

        pTooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier II"));
        pTooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, MANA_COST)));
        
        // Formatação inteligente: 0 para instantâneo, 2 casas para < 2s, 1 casa para >= 2s
        int actualTicks = (player != null) ? SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS, 2) : CAST_TIME_TICKS;
        
        if (actualTicks <= 0) {
            pTooltip.add(Component.m_237113_("§eTempo de Cast: §aInstantâneo (0.0s) §8(Base: 2.0s)"));
        } else {
            float actualSec = actualTicks / 20.0f;
            // Reduced times get two decimals plus the base, so 30 ticks prints 1.50s (Base: 2.0s),
            // while 40 or more prints one decimal. The comma replacement keeps a decimal point
            // under locales that format with a comma.
            if (actualTicks < CAST_TIME_TICKS) {
                pTooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.2f", actualSec).replace(',', '.') + "s §7(Base: 2.0s)"));
            } else {
                pTooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.1f", actualSec).replace(',', '.') + "s"));
            }
        }
        
        pTooltip.add(Component.m_237113_("§aTempo de Duração: §fInstantânea (Impacto)"));
        
        // Atributos Atuais
        if (player != null) {
            int powerLevel = SpellHelper.getSpellPowerLevel(player);
            // Each power level adds 5% damage and 0.15 radius: level 4 gives 3.0 × 1.2 = 3.6
            // damage and 1.5 + 0.6 = 2.1 radius.
            float damage = 3.0f * (1.0f + (powerLevel * 0.05f)); // 3.0f base
            float radius = 1.5f + (powerLevel * 0.15f); // 1.5f base
            
            String powerInfo = String.format("Dano: %.1f | Raio Explosão: %.1f", damage, radius).replace(',', '.');
            pTooltip.add(Component.m_237113_("§cAtributos Atuais: §f" + powerInfo));
        }

        // The effect lines appear only while Screen.m_96638_() is true; otherwise a single hint
        // line takes their place.
        if (net.minecraft.client.gui.screens.Screen.m_96638_()) {
            pTooltip.add(Component.m_237113_(""));
            pTooltip.add(Component.m_237113_("§dEfeitos de Habilidade:"));
            pTooltip.add(Component.m_237113_("§7- §aVelocidade: §fReduz o tempo de conjuração das magias."));
            pTooltip.add(Component.m_237113_("§7- §cPotência: §fAumenta o dano direto e o raio da explosão do meteoro."));
        } else {
            pTooltip.add(Component.m_237113_("§8[Segure SHIFT para detalhes]"));
        }

        // Tier Lock Warning
        if (player != null) {
            int playerTier = ArcaneTierHelper.getPlayerTier(player);
            // A tier below 2 appends the lock warning after all the other lines, which are still
            // shown.
            if (playerTier < 2) {
                pTooltip.add(Component.m_237113_("§c  🔒 Bloqueado! Requer Percepção Mística Nv. 10 (Tier II)"));
            }
        }
    }
}
