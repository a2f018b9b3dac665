/*
 * Turns a held scroll into a zero-mana channel that marks or unmarks a looked-at creature for
 * protection. m_7203_ applies the tier check and starts the use. On every tick, m_5929_ draws the
 * casting bar when level.m_5776_() is true; otherwise it finds a target and moves red dust along
 * the line to it. On release, m_5551_ either toggles the mark through BloodSanctuaryManager, lists
 * the marks when no target is found, or reports an interrupted channel. findTargetEntity is shared
 * by the tick and release paths, so the particles and the final target come from the same rules.
 */
package com.example.magicmod.item;

import com.example.magicmod.mana.BloodSanctuaryManager;
import com.example.magicmod.util.ArcaneTierHelper;
import com.example.magicmod.util.SpellHelper;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class MobProtectionScrollItem extends Item {

    public MobProtectionScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Acts as the ceiling on how long the scroll can be held; elapsed ticks are this value
        // minus the remaining count.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Verificar penalidade se estiver usando tier superior ao seu
        if (!ArcaneTierHelper.checkAndApplyPenalty(player, stack)) {
            // When the tier check fails, use never starts, so neither the tick nor the release
            // logic runs.
            return InteractionResultHolder.m_19100_(stack);
        }

        // Inicia a canalização
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int count) {
        if (entity instanceof Player player) {
            // Elapsed ticks, e.g. a remaining count of 71987 gives 13.
            int ticksUsed = this.m_8105_(stack) - count;
            if (level.m_5776_()) {
                // Barra de conjuração
                SpellHelper.displayCastingBar(player, ticksUsed, SpellHelper.getModifiedCastTime(player, 20), false);
            } else {
                // Spawna partículas de conexão entre o jogador e o alvo
                if (level instanceof ServerLevel serverLevel) {
                    // The search repeats every tick, so the particle line follows whichever
                    // creature is currently aimed at within 15 blocks.
                    LivingEntity target = findTargetEntity(player, 15.0);
                    if (target != null) {
                        // Desenha uma linha de partículas vermelhas pulsando
                        Vec3 lineStart = player.m_20182_().m_82520_(0, 1.0, 0);
                        // The line ends at the target's mid-height and starts 1.0 above the
                        // player's position.
                        Vec3 lineEnd = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0, 0);
                        
                        // Progress repeats every 10 ticks, taking values 0.0 to 0.9, e.g. tick 13
                        // gives 0.3, so the dust travels from player to target.
                        double prog = (ticksUsed % 10) / 10.0;
                        Vec3 lerp = lineStart.m_165921_(lineEnd, prog);
                        
                        // Each tick emits two red dust particles at that point, spread 0.05 on
                        // each axis.
                        serverLevel.m_8767_(new DustParticleOptions(
                            new Vector3f(0.85f, 0.05f, 0.1f), 1.0f),
                            lerp.f_82479_, lerp.f_82480_, lerp.f_82481_, 2, 0.05, 0.05, 0.05, 0.0);
                    }
                }
            }
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            int ticksUsed = this.m_8105_(stack) - timeLeft;
            // 20 ticks less the cast-time modifiers, the same value passed to the casting bar.
            int castDuration = SpellHelper.getModifiedCastTime(player, 20); // 1 segundo
            // The cast time here matches the casting bar, so the bar filling up marks the earliest
            // successful release.
            if (ticksUsed >= castDuration) {
                if (!level.m_5776_()) {
                    // The target is searched again at release and may differ from the one
                    // highlighted on the last tick.
                    LivingEntity target = findTargetEntity(player, 15.0);
                    if (target != null) {
                        // Marca o alvo ou desmarca se já estiver marcado
                        BloodSanctuaryManager.applyOrToggle(player, target);
                    } else {
                        // Nenhum alvo: exibe a lista completa de proteção (marcas)
                        BloodSanctuaryManager.showProtectionList(player);
                    }
                }
                // Por ser custo 0 mana, não consome o item
            } else {
                if (!level.m_5776_()) {
                    // Sent only when m_5776_() is false, so the interruption message is not shown
                    // twice.
                    player.m_5661_(Component.m_237113_("§c✦ Canalização interrompida!"), true);
                }
            }
        }
    }

    /**
     * Detecta a entidade viva mirada por raycast ou, em último caso, pelo vetor de visão.
     */
    private LivingEntity findTargetEntity(Player player, double maxDist) {
        Vec3 eyePos = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F);
        // End point of the aiming ray, maxDist blocks along the look vector from the eyes.
        Vec3 reach = eyePos.m_82549_(look.m_82490_(maxDist));
        
        // Search box covers the player's own box stretched along the look vector, then grown by 2
        // on every side.
        AABB aabb = player.m_20191_()
                .m_82369_(look.m_82490_(maxDist))
                .m_82400_(2.0);
                
        // The filter drops the caster and any entity for which m_6084_() is false.
        List<LivingEntity> entities = player.m_9236_().m_6443_(LivingEntity.class, aabb, e -> e != player && e.m_6084_());
        
        LivingEntity closest = null;
        // Distances are squared because m_20280_ returns squared values; starting at 15² = 225
        // rejects anything farther than maxDist.
        double closestDist = maxDist * maxDist;
        
        // Verifica interseção direta dos raios visuais
        for (LivingEntity candidate : entities) {
            // Boxes are grown by 0.5 so the ray can still hit small creatures; a present result
            // from m_82371_ means the ray crosses the box.
            AABB targetBox = candidate.m_20191_().m_82400_(0.5);
            if (targetBox.m_82371_(eyePos, reach).isPresent()) {
                double dist = player.m_20280_(candidate);
                if (dist < closestDist) {
                    closest = candidate;
                    closestDist = dist;
                }
            }
        }
        
        // Fallback para dot product (cosseno do ângulo com a visão > 0.75)
        if (closest == null) {
            for (LivingEntity candidate : entities) {
                // The direction runs from the player's m_20182_() position to the candidate's and
                // is normalized, so the dot product with look is a cosine.
                Vec3 toTarget = candidate.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                if (look.m_82526_(toTarget) > 0.75) {
                    double dist = player.m_20280_(candidate);
                    if (dist < closestDist) {
                        closest = candidate;
                        closestDist = dist;
                    }
                }
            }
        }
        // Null when neither pass matched, which makes m_5551_ show the protection list instead.
        return closest;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // A player is resolved only when level is non-null and m_5776_() is true; otherwise base
        // values are shown.
        Player player = (level != null && level.m_5776_()) ? Minecraft.m_91087_().f_91074_ : null;

        tooltip.add(Component.m_237113_("§5✦ Compreensão Arcana: §d§lTier I"));
        tooltip.add(Component.m_237113_("§bCusto de Mana: §aGratuito (0 Mana)"));

        int actualTicks = (player != null) ? SpellHelper.getModifiedCastTime(player, 20) : 20;
        float actualSec = actualTicks / 20.0f;
        // Only a reduced time is printed with two decimals, e.g. 15 ticks gives 0.75s; any value
        // of 20 or more prints the fixed 1.0s text.
        if (actualTicks < 20) {
            tooltip.add(Component.m_237113_("§eTempo de Cast: §f" + String.format("%.2f", actualSec).replace(',', '.') + "s §7(Base: 1.0s)"));
        } else {
            tooltip.add(Component.m_237113_("§eTempo de Cast: §f1.0s"));
        }

        tooltip.add(Component.m_237113_("§aTempo de Duração: §fPermanente (Até Desmarcar)"));
        tooltip.add(Component.m_237113_("§dEfeito: §fBloqueia dano próprio contra o mob ou espécie marcado"));

        if (Screen.m_96638_()) {
            tooltip.add(Component.m_237113_(""));
            tooltip.add(Component.m_237113_("§dDetalhes da Trégua:"));
            tooltip.add(Component.m_237113_("§7- §aMob com Nome: §fSe o mob tiver etiqueta/nome, protege apenas aquele indivíduo específico."));
            tooltip.add(Component.m_237113_("§7- §bMob sem Nome: §fSe for genérico, protege todos os seres daquela espécie."));
            tooltip.add(Component.m_237113_("§7- §cDesmarcar: §fConjurar novamente no alvo marcado desativa a proteção e permite feri-lo."));
            tooltip.add(Component.m_237113_("§7- §eListar Marcas: §fConjurar no ar/no nada exibe no chat todas as espécies e mobs protegidos."));
        } else {
            tooltip.add(Component.m_237113_("§8[Segure SHIFT para detalhes]"));
        }

        if (player != null) {
            int playerTier = ArcaneTierHelper.getPlayerTier(player);
            // The lock line appears only for a resolved player whose tier is below 1.
            if (playerTier < 1) {
                tooltip.add(Component.m_237113_("§c  🔒 Bloqueado! Requer Percepção Mística Nv. 0 (Tier I)"));
            }
        }
    }
}
