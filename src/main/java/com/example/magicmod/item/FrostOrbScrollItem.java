/*
 * Turns a held scroll into a charged frost-orb cast. m_7203_ applies the tier check, starts the
 * use and, when level.m_5776_() is false, spawns an orb marked as charging. While the scroll is
 * held, m_5929_ runs only when m_5776_() is true; it plays a rising sound and draws the casting
 * bar. On release, m_5551_ runs only when m_5776_() is false and the elapsed ticks reach the
 * modified cast time; it spends the modified mana cost, launches a second orb scaled by
 * overcharge, and uses up one scroll. m_7373_ builds the tooltip from the same base constants.
 */
package com.example.magicmod.item;

import com.example.magicmod.entity.FrostOrbProjectileEntity;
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

public class FrostOrbScrollItem extends Item {
    /**
     * Base cost only; it is passed through SpellHelper.getModifiedManaCost before being spent and
     * through formatManaCost for the tooltip, so the player never pays this raw number directly.
     */
    private static final int MANA_COST = 60;
    /**
     * Base cast time in ticks, adjusted per player by SpellHelper.getModifiedCastTime; the tooltip
     * divides by 20, so 20 shows as 1.0s.
     */
    private static final int CAST_TIME_TICKS = 20;

    public FrostOrbScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Acts as the ceiling on how long the scroll can be held; elapsed time elsewhere is this
        // value minus the remaining count, so both sides must keep calling m_8105_.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        if (entity instanceof Player player) {
            // Elapsed hold time, e.g. a remaining duration of 71990 gives ticksUsed 10.
            int ticksUsed = this.m_8105_(stack) - remainingUseDuration;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);
            if (level.m_5776_()) {
                // Sound plays every 4th tick until the cast time; pitch climbs 0.04 per tick, so
                // tick 20 plays at 1.2 + 0.8 = 2.0.
                if (ticksUsed % 4 == 0 && ticksUsed <= actualCastTime) {
                    level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12481_, SoundSource.PLAYERS, 0.5F, 1.2F + (ticksUsed * 0.04F), false);
                }
                // The bar is redrawn on every tick, including ticks past the cast time, so
                // SpellHelper must cope with ticksUsed above actualCastTime.
                SpellHelper.displayCastingBar(player, ticksUsed, actualCastTime);
            }
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        // Verifica a penalidade de tier antes de conjurar
        if (!ArcaneTierHelper.checkAndApplyPenalty(player, itemstack)) {
            // Returning this result here means m_6672_ is never reached, so no use starts and no
            // charging orb appears.
            return InteractionResultHolder.m_19100_(itemstack);
        }

        // Inicia o carregamento
        player.m_6672_(hand);

        // This charging orb is separate from the orb fired in m_5551_, and it is skipped if the
        // player lacks the mana capability.
        if (!level.m_5776_()) {
            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                int spellPower = mana.getPowerLevel();
                FrostOrbProjectileEntity orb = new FrostOrbProjectileEntity(level, player);
                orb.setCharging(true, player, spellPower);
                level.m_7967_(orb);
            });
        }
        return InteractionResultHolder.m_19096_(itemstack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            // Elapsed ticks at release, measured the same way as in m_5929_.
            int duration = this.m_8105_(stack) - timeLeft;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);
            // A release before the modified cast time does nothing at all, with no mana spent, no
            // orb and no message.
            if (duration >= actualCastTime && !level.m_5776_()) {
                int actualCost = SpellHelper.getModifiedManaCost(player, MANA_COST);
                // When consumeMana returns false, nothing is launched and the scroll is kept.
                if (GrimalManaManager.consumeMana(player, actualCost)) {
                    player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                        // Calcula o multiplicador de dano da sobrecarga
                        float overchargeMult = SpellHelper.getOverchargeDamageMultiplier(player, duration, actualCastTime);

                        int spellPower = mana.getPowerLevel();
                        FrostOrbProjectileEntity orb = new FrostOrbProjectileEntity(level, player);
                        orb.setCharging(false, player, spellPower);
                        orb.setOvercharge(overchargeMult);
                        // Overcharge above 1.0 gives a faster orb, 3.0 against 2.5; the final 0.2
                        // argument is passed unchanged in both cases.
                        float projectileSpeed = (overchargeMult > 1.0F) ? 3.0F : 2.5F;
                        orb.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, projectileSpeed, 0.2F);
                        level.m_7967_(orb);

                        // Efeito sonoro de disparo, conforme houve sobrecarga ou não
                        if (overchargeMult > 1.0F) {
                            // Som de sobrecarga máxima (rugido de energia)
                            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.2F, 0.7F);
                            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_144205_, SoundSource.PLAYERS, 1.0F, 1.2F);
                        } else {
                            // Som de lançamento normal
                            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12474_, SoundSource.PLAYERS, 1.0F, 1.4F);
                            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 0.9F, 1.2F);
                        }

                        // The scroll shrinks by one only after mana was spent and the orb spawned,
                        // and never while the f_35937_ flag of m_150110_() is set.
                        if (!player.m_150110_().f_35937_) {
                            stack.m_41774_(1);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // A player is resolved only when level is non-null and m_5776_() is true; otherwise the
        // tooltip falls back to base values.
        Player player = (level != null && level.m_5776_()) ? Minecraft.m_91087_().f_91074_ : null;

        tooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier I"));

        // Mostra o custo de mana já modificado para o jogador
        tooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, MANA_COST)));

        // Tempo de cast modificado para o jogador
        int actualTicks = (player != null) ? SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS, 1) : CAST_TIME_TICKS;
        // A cast time of zero or less, possible after modifiers, is shown as instant.
        if (actualTicks <= 0) {
            tooltip.add(Component.m_237113_("§eTempo de Cast: §aInstantâneo (0.0s) §8(Base: 1.0s)"));
        } else {
            float actualSec = actualTicks / 20.0f;
            if (actualTicks < CAST_TIME_TICKS) {
                // A reduced time shows two decimals and the base, e.g. 15 ticks gives 0.75s;
                // replace(',', '.') keeps a point under locales that format decimals with a comma.
                tooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.2f", actualSec).replace(',', '.') + "s §7(Base: 1.0s)"));
            } else {
                tooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.1f", actualSec).replace(',', '.') + "s"));
            }
        }

        tooltip.add(Component.m_237113_("§aTempo de Duração: §fInstantânea (Impacto Glacial)"));
        
        // Atributos atuais considerando o nível de poder dinâmico do jogador
        if (player != null) {
            int powerLevel = SpellHelper.getSpellPowerLevel(player);
            // Damage preview grows 0.25 per power level, e.g. level 8 gives 4 + 2 = 6.0; the
            // hearts text beside it stays fixed.
            float dmg = 4.0f + (powerLevel * 0.25f);
            int sobrecargaLvl = SpellHelper.getSobrecarregarLevel(player);
            tooltip.add(Component.m_237113_("§cAtributos Atuais: §fDano: " + String.format("%.1f", dmg).replace(',', '.') + " (2 Corações) | Lentidão II (4s)"));
            
            // Exibe detalhes de Sobrecarga se ativo
            if (sobrecargaLvl > 0) {
                // Level 1 gives ×1.5, level 2 ×2.0 and any higher level ×2.5, e.g. 6.0 damage at
                // level 2 shows 12.0.
                float overDmg = dmg * (sobrecargaLvl == 1 ? 1.5f : (sobrecargaLvl == 2 ? 2.0f : 2.5f));
                tooltip.add(Component.m_237113_("§c⚡ Sobrecarga: §eDano: " + String.format("%.1f", overDmg).replace(',', '.') + " §b(Prisão Glacial & Congelamento)"));
            }
        } else {
            tooltip.add(Component.m_237113_("§cAtributos Atuais: §fDano: 4.0 (2 Corações) | Lentidão II (4s)"));
        }

        // Detail lines appear only while Screen.m_96638_() is true; otherwise a single hint line
        // is added.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("§dEfeitos de Habilidade:"));
            tooltip.add(Component.m_237113_("§7- §aVelocidade: §fReduz o tempo de conjuração da magia."));
            tooltip.add(Component.m_237113_("§7- §cPotência: §fAumenta o dano de impacto e frio."));

            tooltip.add(Component.m_237113_("§7- §bGeada: §fAplica congelamento na HUD do alvo e transforma água em Gelo Quebradiço 3x3."));
            tooltip.add(Component.m_237113_("§7- §c⚡ Sobrecarga: §fErgue espinhos de gelo ao redor do alvo e causa congelamento prolongado."));
        } else {
            tooltip.add(Component.m_237113_("§8[Segure SHIFT para detalhes]"));
        }

        // Exibe requisito de Tier se estiver bloqueado
        if (player != null) {
            int playerTier = ArcaneTierHelper.getPlayerTier(player);
            // The lock line appears only for a resolved player whose tier is below 1.
            if (playerTier < 1) {
                tooltip.add(Component.m_237113_("§c  🔒 Bloqueado! Requer Percepção Mística Nv. 0 (Tier I)"));
            }
        }
    }
}
