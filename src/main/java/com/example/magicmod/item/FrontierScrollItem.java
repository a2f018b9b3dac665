/*
 * Implements a chargeable dome scroll. Use is gated by ArcaneTierHelper and then held, and nothing
 * is spawned when use begins. While the scroll is held, m_5929_ updates the casting bar and plays
 * two periodic sounds on the m_5776_()-true side. On a release that reaches the modified cast
 * time, m_5551_ spends mana, picks the dome material from the block under the player, derives
 * radius and thickness, and spawns a DomeBuilderEntity one block above the player's position. Both
 * callbacks measure the hold as the fixed 72000 from m_8105_ minus the remaining duration, and the
 * tooltip repeats the radius formula and the overcharge note for the local player.
 */
package com.example.magicmod.item;

import com.example.magicmod.entity.DomeBuilderEntity;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.util.ArcaneTierHelper;
import com.example.magicmod.util.SpellHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FrontierScrollItem extends Item {
    /**
     * Base cost before SpellHelper.getModifiedManaCost adjusts it at release; the tooltip formats
     * this same base.
     */
    private static final int MANA_COST = 100; // Mana cost
    /**
     * Base hold time in ticks, scaled by SpellHelper.getModifiedCastTime and compared against in
     * the tooltip to pick its decimal format.
     */
    private static final int CAST_TIME_TICKS = 30; // Cast time = 1.5 seconds

    public FrontierScrollItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public int m_8105_(ItemStack pStack) {
        // Ticks held are this value minus the remaining duration, so the hold lasts until release
        // unless it reaches 72000 ticks.
        return 72000; // Long duration for charging
    }

    @Override
    public UseAnim m_6164_(ItemStack pStack) {
        return UseAnim.BOW; // Uses Bow animation while charging
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);
        if (!ArcaneTierHelper.checkAndApplyPenalty(pPlayer, itemstack)) {
            return InteractionResultHolder.m_19100_(itemstack);
        }
        // Starts the hold only; all entity and mana work waits for a release that reaches the cast
        // time.
        pPlayer.m_6672_(pUsedHand); // Start using item (charging)

        return InteractionResultHolder.m_19096_(itemstack);
    }

    @Override
    public void m_5929_(Level pLevel, LivingEntity pLivingEntity, ItemStack pStack, int pRemainingUseDuration) {
        if (pLivingEntity instanceof Player player) {
            int ticksUsed = this.m_8105_(pStack) - pRemainingUseDuration;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);
            
            if (pLevel.m_5776_()) {
                SpellHelper.displayCastingBar(player, ticksUsed, actualCastTime);

                // Efeito de som ambiental enquanto canaliza
                if (ticksUsed % 8 == 0) {
                    // Pitch ramps from 0.7 to 1.2 over the cast time and then stays capped. With a
                    // cast time of 30, tick 16 gives 0.7 + 0.533 × 0.5 ≈ 0.97. Math.max(1, ...)
                    // avoids dividing by zero when the modified cast time is 0.
                    float pitch = 0.7f + Math.min(1.0f, (float)ticksUsed / Math.max(1, actualCastTime)) * 0.5f;
                    pLevel.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_276532_, SoundSource.PLAYERS, 0.5f, pitch, false);
                }
                // This second sound plays every 15 ticks and is not bounded by the cast time, so
                // it continues while the player keeps holding after the spell is ready.
                if (ticksUsed % 15 == 0) {
                    pLevel.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_144206_, SoundSource.PLAYERS, 0.4f, 0.8f, false);
                }
            }
        }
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
                        // A cúpula nasce centrada no jogador (1 bloco acima dos pés)
                        BlockPos center = player.m_20183_().m_6630_(1);

                        // Detectar o bloco do chão para decidir o material da cúpula
                        BlockState groundState = pLevel.m_8055_(player.m_20183_().m_7495_());
                        // This default is used unless a check below matches. The checks run in
                        // order, so the first match wins.
                        BlockState domeBlock = Blocks.f_50222_.m_49966_(); // Padrão
                        
                        // The ground is read from the block one below the player's position. Any
                        // of the four block checks, or the negated m_76178_() test on m_60819_(),
                        // selects the same material.
                        if (groundState.m_60713_(Blocks.f_50126_) || groundState.m_60713_(Blocks.f_50354_) ||
                            groundState.m_60713_(Blocks.f_50568_) || groundState.m_60713_(Blocks.f_50449_) ||
                            !groundState.m_60819_().m_76178_()) { // Água ou similar
                            domeBlock = Blocks.f_50354_.m_49966_();
                        } else if (groundState.m_60713_(Blocks.f_49992_) || groundState.m_60713_(Blocks.f_49993_) || groundState.m_60713_(Blocks.f_50062_)) {
                            domeBlock = Blocks.f_50062_.m_49966_();
                        } else if (groundState.m_60713_(Blocks.f_50493_) || groundState.m_60713_(Blocks.f_50440_)) {
                            domeBlock = Blocks.f_50652_.m_49966_();
                        }

                        boolean isOvercharged = SpellHelper.isOvercharged(player, duration, actualCastTime);
                        int sobrecargaLvl = SpellHelper.getSobrecarregarLevel(player);
                        // Double thickness needs both an overcharged release and a positive level
                        // from getSobrecarregarLevel; either one alone keeps the thickness at 1.
                        int thickness = (isOvercharged && sobrecargaLvl > 0) ? 2 : 1;

                        float spatialMult = SpellHelper.getSpatialRangeMultiplier(player);
                        // The radius is 4 scaled by the multiplier, rounded, and floored at 3. A
                        // multiplier of 1.5 gives 6, while 0.5 gives round(2.0) = 2, which is
                        // raised to 3.
                        int finalRadius = Math.max(3, Math.round(4.0f * spatialMult));

                        // Center, radius, thickness and material are fixed at release and handed
                        // to the entity when it is spawned.
                        DomeBuilderEntity domeBuilder = new DomeBuilderEntity(pLevel, center, finalRadius, thickness, domeBlock);
                        pLevel.m_7967_(domeBuilder);

                        // Diferencia som de overcharge
                        if (isOvercharged && sobrecargaLvl > 0) {
                            // This sound pair plays under the same condition that doubles the
                            // thickness.
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                    SoundEvents.f_11913_, SoundSource.PLAYERS, 0.8F, 0.7F);
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                    SoundEvents.f_11668_, SoundSource.PLAYERS, 1.0F, 0.8F);
                        } else {
                            pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                    SoundEvents.f_12447_, SoundSource.PLAYERS, 1.0F, 0.8F);
                        }

                        // The stack shrinks by one only when f_35937_ from m_150110_() is false,
                        // and only inside the capability callback.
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
        // The local player is resolved only when a level is given and m_5776_() is true. Otherwise
        // it stays null, and the attribute and lock lines are skipped.
        Player player = (pLevel != null && pLevel.m_5776_()) ? net.minecraft.client.Minecraft.m_91087_().f_91074_ : null;

        pTooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier II"));
        pTooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, MANA_COST)));
        
        // Formatação inteligente: 0 para instantâneo, 2 casas para < 1.5s, 1 casa para >= 1.5s
        int actualTicks = (player != null) ? SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS, 2) : CAST_TIME_TICKS;
        
        if (actualTicks <= 0) {
            pTooltip.add(Component.m_237113_("§eTempo de Cast: §aInstantâneo (0.0s) §8(Base: 1.5s)"));
        } else {
            float actualSec = actualTicks / 20.0f;
            // Reduced times get two decimals plus the base, so 20 ticks prints 1.00s (Base: 1.5s),
            // while 30 or more prints one decimal, such as 1.5s.
            if (actualTicks < CAST_TIME_TICKS) {
                pTooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.2f", actualSec).replace(',', '.') + "s §7(Base: 1.5s)"));
            } else {
                pTooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.1f", actualSec).replace(',', '.') + "s"));
            }
        }
        // Atributos Atuais
        if (player != null) {
            float mult = SpellHelper.getSpatialRangeMultiplier(player);
            int sobrecargaLvl = SpellHelper.getSobrecarregarLevel(player);

            // Uses the same formula as release, so the radius shown here matches the cast while
            // the multiplier stays the same.
            int raio = Math.max(3, Math.round(4.0f * mult));
            pTooltip.add(Component.m_237113_("§9Raio da Redoma: §f" + raio + " blocos (Esfera 360°)"));
            
            // This note depends only on the level, while the doubled thickness at release also
            // needs an overcharged hold.
            if (sobrecargaLvl > 0) {
                pTooltip.add(Component.m_237113_("§c⚡ Sobrecarga: §eRedoma Blindada de 2 blocos de espessura"));
            }
        }

        // The effect lines appear only while Screen.m_96638_() is true; otherwise a single hint
        // line takes their place.
        if (net.minecraft.client.gui.screens.Screen.m_96638_()) {
            pTooltip.add(Component.m_237113_(""));
            pTooltip.add(Component.m_237113_("§dEfeitos de Habilidade:"));
            pTooltip.add(Component.m_237113_("§7- §aVelocidade: §fRedução progressiva no tempo de cast."));
            pTooltip.add(Component.m_237113_("§7- §9Alcance: §fAumenta o raio da cúpula mágica."));
        } else {
            pTooltip.add(Component.m_237113_("§8[Segure SHIFT para detalhes]"));
        }

        // Tier Lock Warning
        if (player != null) {
            int playerTier = ArcaneTierHelper.getPlayerTier(player);
            // A tier below 2 appends the lock warning after every other line.
            if (playerTier < 2) {
                pTooltip.add(Component.m_237113_("§c  🔒 Bloqueado! Requer Percepção Mística Nv. 10 (Tier II)"));
            }
        }
    }
}
