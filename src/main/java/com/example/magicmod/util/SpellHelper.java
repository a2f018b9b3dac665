package com.example.magicmod.util;

import com.example.magicmod.inventory.GrimoireMenu;
import com.example.magicmod.item.BoundGrimoireItem;
import com.example.magicmod.item.CondensationStaffItem;
import com.example.magicmod.mana.ClientManaData;
import com.example.magicmod.mana.PlayerMana;
import com.example.magicmod.mana.PlayerManaProvider;

import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Spell numbers after the player's skills. The client reads ClientManaData, the server the
 * PLAYER_MANA capability, so both sides agree once the skills are synced.
 */
public class SpellHelper {

    /**
     * Conjuração Silenciosa: cast time reduction in percent, by skill level (row) and spell tier
     * (column: I, II, III, IV+), as the skill screen lists it. Level 2 does not list Tier IV+, so
     * it keeps the 10% of level 1.
     */
    private static final int[][] SILENT_CAST_REDUCTION = {
            {0, 0, 0, 0},
            {50, 25, 10, 10},
            {100, 50, 25, 10},
            {100, 75, 40, 30},
            {100, 100, 60, 40},
            {100, 100, 80, 50}
    };

    /**
     * Vínculo Estendido Nv0 has no listed range; 16 blocks is the range at which a circle adopts a
     * nearby owner (BloodCircleSpells).
     */
    private static final double BASE_BOND_DISTANCE = 16.0;

    private static <T> T read(@Nullable Player player, Function<PlayerMana, T> server, Supplier<T> client, T none) {
        if (player == null) return none;
        if (player.m_9236_().m_5776_()) return client.get();
        return player.getCapability(PlayerManaProvider.PLAYER_MANA).map(server::apply).orElse(none);
    }

    // ── Cast time ─────────────────────────────────────────────────

    /**
     * The tier is that of the scroll being cast (a grimoire gives its active scroll), else of the
     * main-hand item, so release, bar and tooltip give the same value as the 3-argument form.
     */
    public static int getModifiedCastTime(Player player, int baseTicks) {
        ItemStack casting = player.m_21211_();
        if (casting.m_41619_()) casting = player.m_21205_();
        return getModifiedCastTime(player, baseTicks, ArcaneTierHelper.getRequiredTier(casting));
    }

    /**
     * Fluxo Ininterrupto (castTimeReduction) and Conjuração Silenciosa (by tier) stack
     * multiplicatively. 0 means instant.
     */
    public static int getModifiedCastTime(Player player, int baseTicks, int tier) {
        if (baseTicks <= 0) return 0;
        float castReduction = read(player, PlayerMana::getCastTimeReduction, ClientManaData::getCastTimeReduction, 0.0f);
        int silentLevel = read(player, PlayerMana::getSilentCastLevel, ClientManaData::getSilentCastLevel, 0);
        int row = Math.max(0, Math.min(SILENT_CAST_REDUCTION.length - 1, silentLevel));
        int column = Math.max(0, Math.min(3, tier - 1));
        float silentFactor = (100 - SILENT_CAST_REDUCTION[row][column]) / 100.0f;
        return Math.max(0, Math.round(baseTicks * (1.0f - castReduction) * silentFactor));
    }

    /** True while the player channels a spell scroll (a grimoire's active one) or the staff. */
    public static boolean isChannelling(Player player) {
        ItemStack using = player.m_21211_();
        if (using.m_41720_() instanceof BoundGrimoireItem) using = BoundGrimoireItem.getActiveScroll(using);
        return GrimoireMenu.isSpellScroll(using) || using.m_41720_() instanceof CondensationStaffItem;
    }

    // ── Sobrecarga Deliberada ─────────────────────────────────────

    public static int getSobrecarregarLevel(Player player) {
        return read(player, PlayerMana::getSobrecarregarLevel, ClientManaData::getSobrecarregarLevel, 0);
    }

    /** The second bar is as long as the first. */
    public static int getOverchargeDuration(Player player, int castTime) {
        return Math.max(0, castTime);
    }

    /** The second bar is full, and the player has Sobrecarga Deliberada. */
    public static boolean isOvercharged(Player player, int heldTicks, int castTime) {
        return getSobrecarregarLevel(player) > 0 && heldTicks >= castTime + getOverchargeDuration(player, castTime);
    }

    /** Nv1 +50%, Nv2 +100%, Nv3 +150% of the damage. */
    public static float getOverchargeDamageMultiplier(Player player, int heldTicks, int castTime) {
        if (!isOvercharged(player, heldTicks, castTime)) return 1.0f;
        int level = getSobrecarregarLevel(player);
        return level == 1 ? 1.5f : (level == 2 ? 2.0f : 2.5f);
    }

    /** Nv3: the overcharged hit pierces invulnerability. */
    public static boolean shouldIgnoreInvulnerability(Player player, int heldTicks, int castTime) {
        return isOvercharged(player, heldTicks, castTime) && getSobrecarregarLevel(player) >= 3;
    }

    public static void displayCastingBar(Player player, int ticksUsed, int castTime) {
        displayCastingBar(player, ticksUsed, castTime, true);
    }

    /**
     * Action-bar progress. With canOvercharge and Sobrecarga Deliberada, a second bar follows the
     * first.
     */
    public static void displayCastingBar(Player player, int ticksUsed, int castTime, boolean canOvercharge) {
        String text;
        if (ticksUsed < castTime) {
            text = "§eConjurando " + bar(ticksUsed, castTime, "§b");
        } else if (canOvercharge && getSobrecarregarLevel(player) > 0) {
            int overDuration = getOverchargeDuration(player, castTime);
            if (ticksUsed >= castTime + overDuration) {
                text = "§c⚡ Sobrecarga Máxima! " + bar(1, 1, "§c");
            } else {
                text = "§6⚡ Sobrecarregando " + bar(ticksUsed - castTime, overDuration, "§6");
            }
        } else {
            text = "§a✦ Pronto! §7Solte para conjurar";
        }
        player.m_5661_(Component.m_237113_(text), true);
    }

    private static String bar(int done, int total, String color) {
        int filled = Math.max(0, Math.min(10, done * 10 / Math.max(1, total)));
        return "§8[" + color + "█".repeat(filled) + "§7" + "░".repeat(10 - filled) + "§8]";
    }

    // ── Mana ──────────────────────────────────────────────────────

    /** Fluxo: -0.5% per level, at most -25%. A null player pays the base. */
    public static int getModifiedManaCost(@Nullable Player player, int baseCost) {
        if (baseCost <= 0) return baseCost;
        float reduction = read(player, PlayerMana::getManaCostReduction, ClientManaData::getManaCostReduction, 0.0f);
        return Math.round(baseCost * (1.0f - reduction));
    }

    /**
     * Processamento Acelerado: -30% per level (Nv2 -60%) on continuous upkeep. A positive cost
     * stays at least 1; zero or less stays free.
     */
    public static int getModifiedMaintenanceCost(@Nullable Player player, int baseCost) {
        if (baseCost <= 0) return baseCost;
        int level = read(player, PlayerMana::getAccelProcessingLevel, ClientManaData::getAccelProcessingLevel, 0);
        float reduction = 0.3f * Math.max(0, Math.min(2, level));
        return Math.max(1, Math.round(baseCost * (1.0f - reduction)));
    }

    public static String formatManaCost(@Nullable Player player, int baseCost) {
        return formatCost(getModifiedManaCost(player, baseCost), baseCost);
    }

    public static String formatMaintenanceCost(@Nullable Player player, int baseCost) {
        return formatCost(getModifiedMaintenanceCost(player, baseCost), baseCost);
    }

    private static String formatCost(int cost, int baseCost) {
        if (cost < baseCost) {
            return "§f" + cost + " §7(Base: " + baseCost + ")";
        }
        return "§f" + cost;
    }

    // ── Levels and range ──────────────────────────────────────────

    public static int getSpellPowerLevel(Player player) {
        return read(player, PlayerMana::getPowerLevel, ClientManaData::getPowerLevel, 0);
    }

    /** Extensão Espacial is the only range skill. */
    public static int getSpellRangeLevel(Player player) {
        return read(player, PlayerMana::getSpatialExtLevel, ClientManaData::getSpatialExtLevel, 0);
    }

    /** Extensão Espacial: +5% per level (Nv10 +50%). A null player gets 1.0. */
    public static float getSpatialRangeMultiplier(@Nullable Player player) {
        return 1.0f + 0.05f * Math.max(0, getSpellRangeLevel(player));
    }

    public static double getModifiedRange(Player player, double baseRange) {
        return baseRange * getSpatialRangeMultiplier(player);
    }

    // ── Vínculo Estendido ─────────────────────────────────────────

    /** Nv1 40 blocks, Nv2 100, Nv3+ unlimited in the same dimension. */
    public static double getMaxBondDistance(Player player) {
        int level = read(player, PlayerMana::getExtendedBondLevel, ClientManaData::getExtendedBondLevel, 0);
        if (level >= 3) return Double.MAX_VALUE;
        if (level == 2) return 100.0;
        if (level == 1) return 40.0;
        return BASE_BOND_DISTANCE;
    }

    /** Nv4: Vínculo Interdimensional. */
    public static boolean allowsCrossDimensionBond(Player player) {
        return read(player, PlayerMana::getExtendedBondLevel, ClientManaData::getExtendedBondLevel, 0) >= 4;
    }

    /** Whether the player still holds the bond to something at pos in level. */
    public static boolean isWithinBond(Player player, Level level, BlockPos pos) {
        if (!player.m_9236_().m_46472_().equals(level.m_46472_())) {
            return allowsCrossDimensionBond(player);
        }
        double maxDistance = getMaxBondDistance(player);
        double dx = player.m_20185_() - (pos.m_123341_() + 0.5);
        double dy = player.m_20186_() - (pos.m_123342_() + 0.5);
        double dz = player.m_20189_() - (pos.m_123343_() + 0.5);
        return dx * dx + dy * dy + dz * dz <= maxDistance * maxDistance;
    }
}
