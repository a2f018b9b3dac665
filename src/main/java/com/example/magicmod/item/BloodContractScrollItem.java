/*
 * Channels a blood-contract spell and, once it is released after the cast time, places a
 * ContractRitualEntity that links two ground points in front of the caster. Use starts only if
 * ArcaneTierHelper accepts the player and stack. While the item is held, each tick works out the
 * elapsed ticks as 72000 minus the remaining count; it draws the casting bar on the client and red
 * dust on the server. On release the same elapsed count is checked against SpellHelper's modified
 * cast time, which has a base of 20 ticks. A hold that is too short only reports an interruption;
 * a long enough hold ray-casts forward, picks both points and spawns the entity.
 */
package com.example.magicmod.item;

import com.example.magicmod.entity.ContractRitualEntity;
import com.example.magicmod.util.SpellHelper;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Pergaminho de Contrato de Sangue (Tier I)
 * Invoca um ritual no chão formando dois círculos.
 * Quando ambos os feiticeiros pisam simultaneamente nos respectivos círculos,
 * o contrato de não-agressão mágica é selado!
 */
public class BloodContractScrollItem extends Item {

    public BloodContractScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Reference count for timing: elapsed ticks are this value minus the remaining count
        // passed to the tick and release methods, e.g. 72000 - 71980 = 20 ticks held. At 20 ticks
        // per second this allows about an hour of holding.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A false result stops here with a failing result, so the hold does not start and no
        // ritual can be cast.
        if (!com.example.magicmod.util.ArcaneTierHelper.checkAndApplyPenalty(player, stack)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // Starting to use the item with this hand is what leads to the per-tick and release calls
        // below.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int timeLeft) {
        if (livingEntity instanceof Player wizard) {
            int tick = this.m_8105_(stack) - timeLeft;

            if (level.m_5776_()) {
                // Casting bar progress compares tick against the modified cast time, which has a
                // base of 20 ticks (1 second).
                SpellHelper.displayCastingBar(wizard, tick, SpellHelper.getModifiedCastTime(wizard, 20), false);
            } else if (level instanceof ServerLevel serverLevel) {
                // Every fourth tick, i.e. 5 bursts per second, emits 4 dark-red dust particles
                // spread 0.4 blocks sideways and 0.05 vertically, just above the caster's feet.
                if (tick % 4 == 0) {
                    serverLevel.m_8767_(new DustParticleOptions(new Vector3f(0.85f, 0.05f, 0.1f), 1.0f),
                        wizard.m_20185_(), wizard.m_20186_() + 0.1, wizard.m_20189_(), 4, 0.4, 0.05, 0.4, 0.02);
                }
            }
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        if (livingEntity instanceof Player wizard) {
            int ticksUsed = this.m_8105_(stack) - timeLeft;
            // Uses the same base of 20 as the casting bar, so release succeeds once the bar would
            // be full.
            int duration = SpellHelper.getModifiedCastTime(wizard, 20);

            // Releasing before the cast time (1 second, less with cast-time modifiers, as the
            // tooltip shows) only shows a message. No ritual is spawned.
            if (ticksUsed < duration) {
                // Sent only on the server so the message appears once; it is sent with the flag
                // true, unlike the three messages after a successful cast.
                if (!level.m_5776_()) {
                    wizard.m_5661_(Component.m_237113_("§c✦ Canalização interrompida!"), true);
                }
                return;
            }

            if (!level.m_5776_()) {
                // Calculate ground position directly in front of the caster
                Vec3 eyePos = wizard.m_146892_();
                Vec3 viewVector = wizard.m_20154_();
                // End point 4 blocks along the view direction; the ray below only looks this far
                // for a surface.
                Vec3 lookPos = eyePos.m_82549_(viewVector.m_82490_(4.0));
                // Only block collision shapes count and fluids are ignored, so aiming at water
                // finds the block under it if that block is within reach.
                BlockHitResult hitResult = level.m_45547_(new ClipContext(eyePos, lookPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, wizard));

                // Horizontal part of the view, normalised; it sets the direction from the first
                // circle to the second.
                Vec3 horizontalDir = new Vec3(viewVector.f_82479_, 0.0, viewVector.f_82481_).m_82541_();
                // Looking nearly straight up or down leaves almost no horizontal component, so the
                // squared-length test falls back to the +Z direction.
                if (horizontalDir.m_82556_() < 0.01) {
                    horizontalDir = new Vec3(0.0, 0.0, 1.0);
                }

                Vec3 baseA, baseB;
                // With a block hit within 4 blocks, the first point is the hit spot; otherwise it
                // is the caster's own position. Either way, the second point is 2.5 blocks further
                // along the horizontal direction.
                if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                    baseA = hitResult.m_82450_();
                    baseB = baseA.m_82549_(horizontalDir.m_82490_(2.5)); // 2.5 blocks space between circles
                } else {
                    baseA = wizard.m_20182_();
                    baseB = baseA.m_82549_(horizontalDir.m_82490_(2.5));
                }

                // Ground contact height correction (scan downward to the first non-air block)
                BlockPos checkPos = BlockPos.m_274561_(baseB.f_82479_, baseB.f_82480_ + 1.0, baseB.f_82481_);
                while (checkPos.m_123342_() > level.m_141937_() && level.m_8055_(checkPos).m_60795_()) {
                    checkPos = checkPos.m_7495_();
                }
                baseB = new Vec3(baseB.f_82479_, checkPos.m_123342_() + 1.0, baseB.f_82481_);

                // Spawn the ritual entity
                ContractRitualEntity ritual = new ContractRitualEntity(level, baseA, baseB);
                level.m_7967_(ritual);

                // Firing Sounds & Effects
                level.m_5594_(null, wizard.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.2f, 0.9f);
                level.m_5594_(null, wizard.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0f, 1.2f);

                wizard.m_5661_(Component.m_237113_("§c✦ Círculos de Contrato desenhados no chão!"), false);
                wizard.m_5661_(Component.m_237113_("§7  • Subam nos dois círculos simultaneamente para selar o pacto!"), false);
                wizard.m_5661_(Component.m_237113_("§7  • Ao subirem, o contrato é selado e os círculos somem."), false);
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        // A player is resolved only when the level is a client level, as the local player;
        // otherwise it is null and the base values are shown.
        net.minecraft.world.entity.player.Player player = level != null && level.m_5776_() ? net.minecraft.client.Minecraft.m_91087_().f_91074_ : null;

        tooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier I"));
        tooltip.add(Component.m_237113_("§bCusto de Mana: §aGratuito (0 Mana)"));
        // Example: a modified time of 15 ticks gives 0.75 s, shown as 0.75s next to the 1.0s base.
        // The comma replacement keeps a dot when the locale formats decimals with a comma.
        int actualTicks = player != null ? com.example.magicmod.util.SpellHelper.getModifiedCastTime(player, 20) : 20;
        float actualSec = actualTicks / 20.0f;
        // Any modified time of 20 ticks or more is displayed as the base 1.0s.
        if (actualTicks < 20) {
            tooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.2f", actualSec).replace(',', '.') + "s §7(Base: 1.0s)"));
        } else {
            tooltip.add(Component.m_237113_("§eTempo de Cast: §f1.0s"));
        }
        tooltip.add(Component.m_237113_("§aTempo de Duração: §fPermanente (Até Ruptura)"));
        tooltip.add(Component.m_237113_("§dEfeito: §fPacto de não-agressão mágica mútuo entre 2 jogadores"));

        // The detail lines are added only when this Screen check passes; otherwise a single grey
        // hint to hold SHIFT is added.
        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("§dDetalhes do Ritual:"));
            tooltip.add(Component.m_237113_("§7- §aAtivação: §fCria 2 círculos rúnicos no chão. Ambos devem pisar neles simultaneamente."));
            tooltip.add(Component.m_237113_("§7- §bImunidade: §fMagias ofensivas de um conjurador não causam dano no outro contratante."));
            tooltip.add(Component.m_237113_("§7- §cRuptura: §fBasta um jogador desferir um ataque físico/espada no parceiro para quebrar o contrato."));
            tooltip.add(Component.m_237113_("§7- §eConclusão: §fAssim que o pacto é selado, os círculos somem imediatamente do chão."));
        } else {
            tooltip.add(Component.m_237113_("§8[Segure SHIFT para detalhes]"));
        }

        if (player != null) {
            int playerTier = com.example.magicmod.util.ArcaneTierHelper.getPlayerTier(player);
            // A tier below 1 adds a lock line; the use path checks access separately through
            // checkAndApplyPenalty.
            if (playerTier < 1) {
                tooltip.add(Component.m_237113_("§c  🔒 Bloqueado! Requer Percepção Mística Nv. 0 (Tier I)"));
            }
        }
    }
}
