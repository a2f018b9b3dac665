/*
 * Implements a channelled scroll spell. m_7203_ first runs the tier check, then starts the use.
 * While the use runs, m_5929_ draws a casting bar when level.m_5776_() is true, and on a
 * ServerLevel it spawns red dust. When the use ends, m_5551_ decides the outcome. Both of those
 * methods count elapsed ticks as 72000 minus the remaining count and compare that with
 * SpellHelper's modified CAST_TIME_TICKS. A release that reaches that time pays the modified
 * MANA_COST and applies PARASITIC_TOUCH, longer and stronger when SpellHelper reports overcharge,
 * and m_7373_ builds the tooltip from the same constants.
 */
package com.example.magicmod.item;

import com.example.magicmod.init.ModEffects;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.util.ArcaneTierHelper;
import com.example.magicmod.util.SpellHelper;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ParasiticTouchScrollItem extends Item {
    // 2 segundos = 40 ticks
    public static final int CAST_TIME_TICKS = 40;
    /**
     * Base cost before SpellHelper.getModifiedManaCost adjusts it; the tooltip passes the same
     * base to SpellHelper.formatManaCost.
     */
    public static final int MANA_COST = 300;

    public ParasiticTouchScrollItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW; // Canalizado como um arco encantado
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Fixed use length; the tick and release handlers subtract the remaining count from it, so
        // a count of 71960 means 40 ticks channelled.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A false tier check fails the use here, so no channelling starts and m_5929_ and m_5551_
        // never run for it.
        if (!ArcaneTierHelper.checkAndApplyPenalty(player, stack)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int count) {
        // Only players channel; any other entity using the item gets no bar and no particles.
        if (!(entity instanceof Player player)) return;

        // Count falls as the use goes on, e.g. 72000 - 71980 gives 20 ticks channelled.
        int ticksUsed = this.m_8105_(stack) - count;
        // Recomputed every tick from the player's current modifiers, so the bar uses the same
        // threshold that m_5551_ checks on release.
        int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);

        // When level.m_5776_() is true only the bar is drawn; particles come only from the
        // ServerLevel branch.
        if (level.m_5776_()) {
            SpellHelper.displayCastingBar(player, ticksUsed, actualCastTime, true);
        } else if (level instanceof ServerLevel serverLevel) {
            // Efeito visual de partículas vermelhas ao redor do jogador a cada 4 ticks de canalização
            if (ticksUsed % 4 == 0) {
                // Four small dust particles centred one block above the player's position, spread
                // 0.35 on each axis.
                serverLevel.m_8767_(new DustParticleOptions(
                        new Vector3f(0.85F, 0.05F, 0.10F), 1.0F), 
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 
                        4, 0.35, 0.35, 0.35, 0.02);
            }
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;

        // Same elapsed-tick derivation as m_5929_; releasing at count 71975 gives 25 ticks, short
        // of the 40-tick base.
        int ticksUsed = this.m_8105_(stack) - timeLeft;
        int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);

        // On an early release the message is sent only when level.m_5776_() is false, and no mana
        // or scroll is spent.
        if (ticksUsed < actualCastTime) {
            if (!level.m_5776_()) {
                player.m_5661_(Component.m_237113_("§c✦ Canalização interrompida!"), true);
            }
            return;
        }

        if (!level.m_5776_()) {
            // 1. Consome a Mana (300 base)
            int actualCost = SpellHelper.getModifiedManaCost(player, MANA_COST);
            // If consumeMana returns false the release ends with no effect applied and the scroll
            // kept.
            if (!GrimalManaManager.consumeMana(player, actualCost)) {
                return;
            }

            // The effect, particles, sounds, message and scroll use all run only when the
            // PLAYER_MANA capability is present.
            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                // Verificar Sobrecarga
                boolean isOvercharged = SpellHelper.isOvercharged(player, ticksUsed, actualCastTime);
                
                int durationTicks = isOvercharged ? 300 : 200; // 15s / 10s
                int amplifier = isOvercharged ? 1 : 0; // Amplificador 1 para o Sobrecarregado (25%), 0 para normal (15%)

                // Aplicar efeito
                player.m_7292_(new MobEffectInstance(ModEffects.PARASITIC_TOUCH.get(), durationTicks, amplifier, false, true, true));

                // Partículas e Sons de ativação
                if (level instanceof ServerLevel serverLevel) {
                    // A burst of 25 larger dust particles marks activation, against 4 per pulse
                    // while channelling.
                    serverLevel.m_8767_(new DustParticleOptions(
                            new Vector3f(0.90F, 0.00F, 0.15F), 1.3F), 
                            player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 
                            25, 0.4, 0.5, 0.4, 0.05);
                    serverLevel.m_8767_(ParticleTypes.f_123750_, 
                            player.m_20185_(), player.m_20186_() + 1.2, player.m_20189_(), 
                            4, 0.3, 0.3, 0.3, 0.0);
                    
                    // Two activation sounds at different pitches are layered at the player's block
                    // position.
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12558_, SoundSource.PLAYERS, 0.8F, 1.6F);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.2F);
                }

                // The message texts repeat the 300/200 tick durations and amplifiers set above, so
                // they must change together.
                if (isOvercharged) {
                    player.m_5661_(Component.m_237113_("§4§l⚡ TOQUE PARASITA SOBRECARREGADO ATIVADO! §c(25% Lifesteal | 15s)"), true);
                } else {
                    player.m_5661_(Component.m_237113_("§c✦ Toque Parasita Ativado! §7(15% Lifesteal | 10s)"), true);
                }

                // When the f_35937_ ability flag is set the scroll is kept; otherwise one is used
                // per successful cast.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            });
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // A player is read only when level is non-null and m_5776_ holds; a null player makes
        // every later line fall back to base values.
        Player player = (level != null && level.m_5776_()) ? Minecraft.m_91087_().f_91074_ : null;

        tooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier IV"));
        tooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, MANA_COST)));

        // E.g. a modifier giving 30 ticks shows 1.50s with the base noted; 40 or more shows the
        // plain 2.0s line.
        int actualTicks = (player != null) ? SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS) : CAST_TIME_TICKS;
        float actualSec = actualTicks / 20.0f;
        if (actualTicks < CAST_TIME_TICKS) {
            // The replace turns a comma decimal separator, which String.format can emit under some
            // default locales, into a dot.
            tooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.2f", actualSec).replace(',', '.') + "s §7(Base: 2.0s)"));
        } else {
            tooltip.add(Component.m_237113_("§eTempo de Cast: §f2.0s"));
        }

        // Mostrar bônus de atributos de feitiço
        tooltip.add(Component.m_237113_("§aTempo de Duração: §f10s §7(15s na Sobrecarga)"));
        // Fixed text, not derived from the player's modifiers.
        tooltip.add(Component.m_237113_("§cAtributos Atuais: §f15% Roubo de Vida (Lifesteal)"));
        
        // The overcharge line appears only when a player is known and SpellHelper reports a level
        // above 0.
        int sobrecargaLvl = (player != null) ? SpellHelper.getSobrecarregarLevel(player) : 0;
        if (sobrecargaLvl > 0) {
            tooltip.add(Component.m_237113_("§c⚡ Sobrecarga: §e25% Roubo de Vida | 15s de Duração"));
        }

        // Shift menu
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("§dEfeitos de Habilidade:"));
            tooltip.add(Component.m_237113_("§7- §aDrenagem Vital: §fConverte 15% de todo dano desferido contra inimigos em cura própria."));
            tooltip.add(Component.m_237113_("§7- §c⚡ Sobrecarga: §fAumenta a conversão para 25% e estende a duração do buff para 15 segundos."));
            tooltip.add(Component.m_237113_("§7- §dVitalidade: §fGera feixes de sangue e partículas de cura fluindo do alvo ferido até você."));
        } else {
            tooltip.add(Component.m_237113_("§8[Segure SHIFT para detalhes]"));
        }

        // The lock warning is added only for a known player whose tier is below 4.
        if (player != null) {
            int playerTier = ArcaneTierHelper.getPlayerTier(player);
            if (playerTier < 4) {
                tooltip.add(Component.m_237113_("§c  🔒 Bloqueado! Requer Percepção Mística Nv. 30 (Tier IV)"));
            }
        }
    }
}
