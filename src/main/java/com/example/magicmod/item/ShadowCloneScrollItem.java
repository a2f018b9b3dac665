/*
 * Implements a scroll that is held to channel and, once held long enough, spends mana and summons
 * two clone entities beside the player. m_7203_ allows use to start only when
 * ArcaneTierHelper.checkAndApplyPenalty returns true. While the scroll is held, m_5929_ runs on
 * the client only, playing rising channel sounds and drawing the cast bar. On release, m_5551_
 * decides whether the cast completed and does all spell work on the server. Cast time and mana
 * cost both pass through SpellHelper modifiers from the same two base constants, so the per-tick
 * check, the release check and the tooltip stay consistent.
 */
package com.example.magicmod.item;

import com.example.magicmod.entity.CloneEntity;
import com.example.magicmod.init.ModEntityTypes;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.util.ArcaneTierHelper;
import com.example.magicmod.util.SpellHelper;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ShadowCloneScrollItem extends Item {

    /**
     * Base mana only; the amount actually taken comes from SpellHelper.getModifiedManaCost at
     * release, and the tooltip formats it through SpellHelper.formatManaCost.
     */
    private static final int MANA_COST = 300;
    /**
     * Every check first runs this through SpellHelper.getModifiedCastTime, so the real threshold
     * can be shorter than 60 ticks.
     */
    private static final int CAST_TIME_TICKS = 60; // 3.0s

    public ShadowCloneScrollItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public int m_8105_(ItemStack pStack) {
        // Kept far above any cast time so the use does not end by itself; elapsed ticks are
        // derived as this value minus the remaining count, e.g. 72000 - 71940 = 60 ticks used.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack pStack) {
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);
        // When the tier check fails, the hand is never set in use, so neither the per-tick method
        // nor the release method runs for this press.
        if (!ArcaneTierHelper.checkAndApplyPenalty(pPlayer, itemstack)) {
            return InteractionResultHolder.m_19100_(itemstack);
        }
        pPlayer.m_6672_(pUsedHand);
        return InteractionResultHolder.m_19096_(itemstack);
    }

    @Override
    public void m_5929_(Level pLevel, LivingEntity pLivingEntity, ItemStack pStack, int pRemainingUseDuration) {
        if (pLivingEntity instanceof Player player) {
            int ticksUsed = m_8105_(pStack) - pRemainingUseDuration;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);

            // Only sounds and the casting bar happen while channeling, and only on the client; the
            // spell's effects all happen at release.
            if (pLevel.m_5776_()) {
                // Channeling sounds
                if (ticksUsed % 8 == 0) {
                    // Pitch rises with progress and the ratio is capped at 2, so pitch runs from
                    // 0.8 to 1.6; e.g. 30 of 60 ticks gives 0.8 + 0.5 * 0.4 = 1.0. Math.max(1, …)
                    // keeps the division valid when modifiers bring the cast time down to 0.
                    float pitch = 0.8F + Math.min(2.0F, (float)ticksUsed / Math.max(1, actualCastTime)) * 0.4F;
                    pLevel.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12054_, SoundSource.PLAYERS, 0.6F, pitch, false);
                }
                
                // Past the full cast time, an extra sound every 12 ticks marks the spell as ready
                // to release.
                if (ticksUsed > actualCastTime && ticksUsed % 12 == 0) {
                    pLevel.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.5F, 1.3F, false);
                }
                
                // Display casting progress
                SpellHelper.displayCastingBar(player, ticksUsed, actualCastTime);
            }
        }
    }

    @Override
    public void m_5551_(ItemStack pStack, Level pLevel, LivingEntity pEntityLiving, int pTimeLeft) {
        if (pEntityLiving instanceof Player player) {
            int duration = m_8105_(pStack) - pTimeLeft;
            int actualCastTime = SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS);

            // Releasing before the modified cast time, or running on the client, does nothing: no
            // mana is taken and the scroll is kept.
            if (duration >= actualCastTime && !pLevel.m_5776_()) {
                int actualManaCost = SpellHelper.getModifiedManaCost(player, MANA_COST);
                
                // If consumeMana returns false, nothing is summoned and the scroll is kept.
                boolean consumed = GrimalManaManager.consumeMana(player, actualManaCost);
                if (consumed) {
                    player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(capability -> {
                        // Keep at most 2 existing clones before summoning new ones
                        AABB bounds = player.m_20191_().m_82400_(100.0D); // generous range
                        // The filter keeps only clones whose owner UUID equals this player's UUID.
                        List<CloneEntity> clones = pLevel.m_6443_(CloneEntity.class, bounds, c -> player.m_20148_().equals(c.getOwnerUUID()));
                        // Each pass removes the clone with the highest f_19797_ from both the
                        // world and the list, so the loop stops at two. Together with the two
                        // summoned below, up to four of this player's clones can exist inside the
                        // box.
                        while (clones.size() > 2) {
                            // remove oldest (highest tick count)
                            clones.stream().max(Comparator.comparingInt(c -> c.f_19797_)).ifPresent(c -> { c.m_146870_(); clones.remove(c); });
                        }

                        Direction facing = player.m_6350_();
                        Direction left = facing.m_122428_();
                        Direction right = facing.m_122427_();

                        // Index 0 spawns along the left direction and index 1 along the right,
                        // each offset 1.5 times that direction's x and z steps, at the player's
                        // height.
                        for (int i = 0; i < 2; ++i) {
                            CloneEntity clone = new CloneEntity(ModEntityTypes.CLONE_ENTITY.get(), pLevel);
                            double offsetX = (i == 0) ? left.m_122429_() * 1.5D : right.m_122429_() * 1.5D;
                            double offsetZ = (i == 0) ? left.m_122431_() * 1.5D : right.m_122431_() * 1.5D;
                            
                            clone.m_6034_(player.m_20185_() + offsetX, player.m_20186_(), player.m_20189_() + offsetZ);
                            // Setting the owner lets the UUID filter above count this clone on
                            // later casts.
                            clone.setOwnerUUID(player.m_20148_());
                            
                            // Copy armor and weapons
                            for (EquipmentSlot slot : EquipmentSlot.values()) {
                                // The loop covers every EquipmentSlot value, so both hands and all
                                // armor slots; each slot gets the result of m_41777_ on the
                                // player's stack.
                                clone.m_8061_(slot, player.m_6844_(slot).m_41777_());
                            }
                            
                            pLevel.m_7967_(clone);
                            
                            // The cast reaches this point only on the server, and the pattern
                            // match supplies the ServerLevel reference needed for the particle
                            // call.
                            if (pLevel instanceof ServerLevel serverLevel) {
                                serverLevel.m_8767_(ParticleTypes.f_123765_, clone.m_20185_(), clone.m_20186_() + 1.0D, clone.m_20189_(), 20, 0.3, 0.5, 0.3, 0.05);
                                serverLevel.m_8767_(ParticleTypes.f_123762_, clone.m_20185_(), clone.m_20186_() + 1.0D, clone.m_20189_(), 15, 0.3, 0.5, 0.3, 0.05);
                            }
                        }
                        
                        pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.9F, 1.2F);

                        // The scroll is used up only after a summon, and not when the f_35937_
                        // flag of m_150110_() is set.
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
        // A player is read only on a client level; with a null or server level, player stays null
        // and cast times fall back to the base constant.
        Player player = pLevel != null && pLevel.m_5776_() ? Minecraft.m_91087_().f_91074_ : null;
        pTooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier III"));
        pTooltip.add(Component.m_237113_("§bCusto de Mana: " + SpellHelper.formatManaCost(player, MANA_COST)));
        
        // The extra argument 3 matches the tier shown in the first line.
        int actualTicks = player != null ? SpellHelper.getModifiedCastTime(player, CAST_TIME_TICKS, 3) : CAST_TIME_TICKS;
        if (actualTicks <= 0) {
            pTooltip.add(Component.m_237113_("§eTempo de Cast: §aInstantâneo (0.0s) §8(Base: 3.0s)"));
        } else {
            float actualSec = actualTicks / 20.0f;
            // Two decimals plus the base time appear only when modifiers shorten the cast, e.g. 45
            // ticks shows "2.25s (Base: 3.0s)". The replace turns a comma into a point, because
            // String.format follows the default locale.
            if (actualTicks < CAST_TIME_TICKS) {
                pTooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.2f", actualSec).replace(',', '.') + "s §7(Base: 3.0s)"));
            } else {
                pTooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.1f", actualSec).replace(',', '.') + "s"));
            }
        }
        pTooltip.add(Component.m_237113_("§dEfeito: §fInvoca 2 Clones das Sombras simultaneamente"));
        pTooltip.add(Component.m_237113_("§aTempo de Duração: §f2 minutos (120s)"));
        
        // The detail lines are added only while Screen.m_96638_() returns true; otherwise a single
        // hint line is added.
        if (Screen.m_96638_()) {
            pTooltip.add(Component.m_237113_(""));
            pTooltip.add(Component.m_237113_("§dEfeitos de Habilidade:"));
            pTooltip.add(Component.m_237113_("§7- §aVelocidade: §fRedução progressiva no tempo de cast."));
            pTooltip.add(Component.m_237113_("§7- §cPotência: §fDano do clone escala com armas e equipamentos."));
            pTooltip.add(Component.m_237113_("§7- §9Alcance: §fRaio de aggro automático de 15 blocos."));
        } else {
            pTooltip.add(Component.m_237113_("§8[Segure SHIFT para detalhes]"));
        }

        if (player != null) {
            int playerTier = ArcaneTierHelper.getPlayerTier(player);
            // The lock line only informs the player; the gate that actually blocks use is the tier
            // check in m_7203_.
            if (playerTier < 3) {
                pTooltip.add(Component.m_237113_("§c  🔒 Bloqueado! Requer Percepção Mística Nv. 20 (Tier III)"));
            }
        }
    }
}
