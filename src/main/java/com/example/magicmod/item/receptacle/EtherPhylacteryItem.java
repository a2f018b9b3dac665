/*
 * Defines a 1 000-capacity receptacle that behaves like the base receptacle until it is completely
 * full. Once full, it shows an extra tooltip line and emits a two-part particle aura from both the
 * m_6883_ and curioTick paths, every 20 steps of the entity's f_19797_ counter. Both paths skip
 * work when the level's m_5776_() is true and hand the spawning to spawnFullAura, which does
 * nothing unless the level is a ServerLevel.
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
 * Ether Phylactery (Filactério de Éter) — Gothic-style ether condensation vessel.
 *
 * Capacity: 1 000. Emits an aura of particles once it is full.
 */
public class EtherPhylacteryItem extends ManaReceptacleItem {

    public static final int DEFAULT_CAPACITY = 1_000;

    public EtherPhylacteryItem(Item.Properties properties) {
        // Only the rarity is set here; the base constructor then applies m_41487_(1) to the same
        // properties.
        super(properties.m_41497_(Rarity.UNCOMMON), DEFAULT_CAPACITY);
    }

    // ── Curios ───────────────────────────────────────────────────────────────

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        String slot = slotContext.identifier().toLowerCase();
        // Exact lowercased slot match on belt, charm and curio; necklace, which the base accepts,
        // is left out.
        return slot.equals("belt") || slot.equals("charm") || slot.equals("curio");
    }

    // ── Tick ─────────────────────────────────────────────────────────────────

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity,
                               int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        if (level.m_5776_()) return;

        // isFull is tested first, so a vessel that is only partly filled never reaches the modulo
        // test; a full one shows the aura once every 20 counter steps.
        if (isFull(stack) && entity.f_19797_ % 20 == 0) {
            spawnFullAura(level, entity);
        }
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        Entity entity = slotContext.entity();
        // Mirrors m_6883_, taking the level from the wearing entity.
        if (entity.m_9236_().m_5776_()) return;

        if (isFull(stack) && entity.f_19797_ % 20 == 0) {
            spawnFullAura(entity.m_9236_(), entity);
        }
    }

    // ── Visual ────────────────────────────────────────────────────────────────

    private void spawnFullAura(Level level, Entity entity) {
        if (level instanceof ServerLevel sl) {
            // Spawns two bursts: two particles 0.8 above the entity with a wider spread, then one
            // particle 0.4 above with a tighter spread, both nearly still.
            sl.m_8767_(ParticleTypes.f_175827_,
                    entity.m_20185_(), entity.m_20186_() + 0.8, entity.m_20189_(),
                    2, 0.35, 0.4, 0.35, 0.02);
            sl.m_8767_(ParticleTypes.f_123745_,
                    entity.m_20185_(), entity.m_20186_() + 0.4, entity.m_20189_(),
                    1, 0.25, 0.3, 0.25, 0.01);
        }
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents,
                                 TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237113_("§6§lFilactério de Éter")
                .m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237113_("§8Um frasco gótico que condensa éter volátil.")
                .m_130940_(ChatFormatting.ITALIC));
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);

        // Only a full vessel gets this last line, placed after the base's stored-mana, bar and
        // hint lines.
        if (isFull(stack)) {
            tooltipComponents.add(
                    Component.m_237113_("§b✦ Ressonância Plena: Emite emanações de éter puro.")
                            .m_130940_(ChatFormatting.AQUA));
        }
    }
}
