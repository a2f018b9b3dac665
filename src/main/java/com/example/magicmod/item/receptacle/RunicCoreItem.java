/*
 * Defines a 5 000-capacity receptacle that adds a four-step rune stage derived from the fill
 * ratio. getRuneStage maps the ratio to 0–3, and the tooltip uses it to append at most one stage
 * line after the base lines and a fixed description. Storage, charging and ticking are inherited
 * unchanged.
 */
package com.example.magicmod.item.receptacle;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Runic Core (Coração Rúnico) — mechano-arcane reactor.
 *
 * Capacity: 5 000. Its rune stage rises as the stored mana increases.
 */
public class RunicCoreItem extends ManaReceptacleItem {

    public static final int DEFAULT_CAPACITY = 5_000;

    public RunicCoreItem(Item.Properties properties) {
        // Adds Rarity.RARE on top of the base constructor's m_41487_(1).
        super(properties.m_41497_(Rarity.RARE), DEFAULT_CAPACITY);
    }

    // ── Curios ───────────────────────────────────────────────────────────────

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        String slot = slotContext.identifier().toLowerCase();
        // The same four slot names as the base, listed in a different order.
        return slot.equals("necklace") || slot.equals("belt")
                || slot.equals("charm") || slot.equals("curio");
    }

    // ── Helper — estágio de runas ─────────────────────────────────────────────

    /**
     * Returns rune brightness stage 0–3 based on fill ratio.
     *   0 = off
     *   1 = weak (< 50%)
     *   2 = active (50–99%)
     *   3 = fully lit (100%)
     */
    public static int getRuneStage(ItemStack stack) {
        // A stack of any other item, including other receptacles, reports stage 0.
        if (!(stack.m_41720_() instanceof RunicCoreItem core)) return 0;
        float ratio = core.getFillRatio(stack);
        // The checks run from the highest threshold down, so each ratio lands in exactly one
        // stage: 0.5 gives 2, 0.0002 gives 1, 1.0 gives 3 and 0 gives 0.
        if (ratio >= 1.0f)  return 3;
        if (ratio >= 0.5f)  return 2;
        if (ratio > 0f)     return 1;
        return 0;
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents,
                                 TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237113_("§9§lCoração Rúnico")
                .m_130940_(ChatFormatting.BLUE));
        tooltipComponents.add(Component.m_237113_("§8Reator mecano-arcano pulsante de uma era esquecida.")
                .m_130940_(ChatFormatting.ITALIC));

        // The base lines come after the title pair and before the description and stage lines.
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);

        tooltipComponents.add(
                Component.m_237113_("§3✦ Simbiose Arcana: §7Quando sua mana estiver em 100%,"));
        tooltipComponents.add(
                Component.m_237113_("   §7o excedente de regeneração enche este coração silenciosamente."));

        // The stage is recomputed through the static helper; stage 0 adds no line, so an empty
        // core shows only the fixed text.
        int stage = getRuneStage(stack);
        if (stage == 3) {
            tooltipComponents.add(
                    Component.m_237113_("§5✦ Runas Transcendentes: §dMatriz em ressonância violeta máxima!")
                            .m_130940_(ChatFormatting.LIGHT_PURPLE));
        } else if (stage == 2) {
            tooltipComponents.add(
                    Component.m_237113_("§b✦ Runas Ativas: §3Circuito de mana em fluxo intermediário.")
                            .m_130940_(ChatFormatting.DARK_AQUA));
        } else if (stage == 1) {
            tooltipComponents.add(
                    Component.m_237113_("§9✦ Runas Despertando: §1Fraco brilho azul nos glifos.")
                            .m_130940_(ChatFormatting.BLUE));
        }
    }
}
