/*
 * Defines the largest receptacle, a 10 000-capacity subclass of ManaReceptacleItem that keeps the
 * base storage, charging and tooltip logic and adds a particle pulse that depends on fill. Both
 * tick paths, m_6883_ and curioTick, do the same steps: skip when m_5776_() is true or the stack
 * is empty, derive a period from the fill ratio, and emit one particle above the entity when its
 * f_19797_ counter is a multiple of that period. getPulseSpeed exposes the same ratio to other
 * code, and the tooltip puts its own header above the base lines and a footer below them.
 */
package com.example.magicmod.item.receptacle;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Collapsed Star (Estrela Colapsada) — the largest mana receptacle.
 *
 * Capacity: 10 000. Emits particles more often the fuller it is.
 */
public class CollapsedStarItem extends ManaReceptacleItem {

    public static final int DEFAULT_CAPACITY = 10_000;

    public CollapsedStarItem(Item.Properties properties) {
        // Rarity.EPIC and the m_41486_ call are chained onto the properties before the base
        // constructor applies its own m_41487_(1) to them; 10 000 becomes the base's default
        // capacity.
        super(properties.m_41497_(Rarity.EPIC).m_41486_(), DEFAULT_CAPACITY);
    }

    // ── Curios ───────────────────────────────────────────────────────────────

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Matching is exact after lowercasing, so "Charm" is accepted but "charm_1" is not; unlike
        // the base, this list drops belt and necklace and adds ocular.
        String slot = slotContext.identifier().toLowerCase();
        return slot.equals("charm") || slot.equals("ocular") || slot.equals("curio");
    }

    // ── Visual helper ─────────────────────────────────────────────────────────

    /** Pulse speed, equal to the fill ratio (0.0 when empty, 1.0 when full). */
    public static float getPulseSpeed(ItemStack stack) {
        // A stack of any other item gives 0, so callers may pass any stack.
        if (stack.m_41720_() instanceof CollapsedStarItem star) {
            return star.getFillRatio(stack);
        }
        return 0f;
    }

    // ── Tick ─────────────────────────────────────────────────────────────────

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity,
                               int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        // Work stops when level.m_5776_() is true, so particles are only attempted on levels where
        // the ServerLevel cast below can succeed.
        if (level.m_5776_()) return;

        int stored = getStoredMana(stack);
        // An empty star emits nothing, even though the period formula would give 30 for it.
        if (stored <= 0) return;

        float ratio = getFillRatio(stack);
        // The period shrinks linearly from 30 at ratio 0 to 5 at ratio 1; ratio 0.5 gives 30 -
        // 12.5 = 17.5, truncated to 17. The max(5, …) floor only takes effect if the ratio exceeds
        // 1.
        int period = Math.max(5, (int) (30 - ratio * 25));

        // Emits one particle, spread 0.2 on each axis, one block above the entity each time
        // f_19797_ is a multiple of the period.
        if (entity.f_19797_ % period == 0 && level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123789_,
                    entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(),
                    1, 0.2, 0.2, 0.2, 0.01);
        }
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        Entity entity = slotContext.entity();
        // Same steps as m_6883_, but the level is read from the wearing entity given by the slot
        // context.
        if (entity.m_9236_().m_5776_()) return;

        int stored = getStoredMana(stack);
        if (stored <= 0) return;

        float ratio = getFillRatio(stack);
        int period = Math.max(5, (int) (30 - ratio * 25));

        if (entity.f_19797_ % period == 0 && entity.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123789_,
                    entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(),
                    1, 0.2, 0.2, 0.2, 0.01);
        }
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents,
                                 TooltipFlag isAdvanced) {
        // The header and flavor lines are added before the super call so they sit above the base's
        // stored-mana line, bar and hint; the two closing lines come after all of them.
        tooltipComponents.add(Component.m_237113_("§5§lEstrela Colapsada")
                .m_130940_(ChatFormatting.DARK_PURPLE));
        tooltipComponents.add(Component.m_237113_("§8Uma singularidade selada que devora a luz e o vazio.")
                .m_130940_(ChatFormatting.ITALIC));

        super.m_7373_(stack, level, tooltipComponents, isAdvanced);

        tooltipComponents.add(
                Component.m_237113_("§d✦ Horizonte de Eventos: §7Pulsa e rotaciona mais veloz"));
        tooltipComponents.add(
                Component.m_237113_("   §7à medida que a densidade do éter estelar atinge o ápice."));
    }
}
