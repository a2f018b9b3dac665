/*
 * Decides whether a player may use a scroll by comparing the player's arcane tier with the tier
 * the stack requires. getRequiredTier maps a stack to a tier: a spell scroll by its "spell" tag,
 * other scroll items by their class, and a grimoire through its active scroll. getPlayerTier reads
 * the tier from the synced client copy or from the server capability. checkAndApplyPenalty
 * combines the two, and on the server side it damages and messages a player whose tier is too low.
 */
package com.example.magicmod.util;

import com.example.magicmod.item.BloodContractScrollItem;
import com.example.magicmod.item.BoundGrimoireItem;
import com.example.magicmod.item.ExplosiveCondensationScrollItem;
import com.example.magicmod.item.FireballScrollItem;
import com.example.magicmod.item.FrontierScrollItem;
import com.example.magicmod.item.FrostOrbScrollItem;
import com.example.magicmod.item.MobProtectionScrollItem;
import com.example.magicmod.item.ParasiticTouchScrollItem;
import com.example.magicmod.item.RedstoneReceiverScrollItem;
import com.example.magicmod.item.RedstoneTransmitterScrollItem;
import com.example.magicmod.item.ShadowCloneScrollItem;
import com.example.magicmod.item.SpellScrollItem;
import com.example.magicmod.item.StoneCannonScrollItem;
import com.example.magicmod.item.WallScrollItem;
import com.example.magicmod.item.WindGustScrollItem;
import com.example.magicmod.mana.ClientManaData;
import com.example.magicmod.mana.PlayerMana;
import com.example.magicmod.mana.PlayerManaProvider;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Arcane tier gate: a scroll of tier T needs Percepção Mística (T - 1) * 10.
 */
public class ArcaneTierHelper {

    /**
     * Indexed by the required tier to print a roman numeral, so 3 prints III; tiers from 7 up fall
     * back to the plain number.
     */
    private static final String[] ROMAN = {"0", "I", "II", "III", "IV", "V", "VI"};

    /** Same rule as PlayerMana.getArcaneTier; the client reads its synced copy. */
    public static int getPlayerTier(Player player) {
        if (player.m_9236_().m_5776_()) return ClientManaData.getArcaneTier();
        // A player without the capability counts as tier 1, so scrolls requiring tier 0 or 1 still
        // pass for them.
        return player.getCapability(PlayerManaProvider.PLAYER_MANA).map(PlayerMana::getArcaneTier).orElse(1);
    }

    /**
     * The tier each scroll prints; a grimoire gives its active scroll's. 0 means no requirement.
     */
    public static int getRequiredTier(ItemStack stack) {
        Item item = stack.m_41720_();
        // Recurses on the active scroll, so the grimoire's requirement is whatever that scroll's
        // would be.
        if (item instanceof BoundGrimoireItem) return getRequiredTier(BoundGrimoireItem.getActiveScroll(stack));
        if (item instanceof SpellScrollItem) {
            CompoundTag tag = stack.m_41783_();
            // A scroll without a tag, or with a spell name not listed below, falls to the default
            // and requires nothing.
            String spell = tag != null ? tag.m_128461_("spell") : "";
            return switch (spell) {
                case "iron_shield", "alert_barrier", "life_drain", "teleport_barrier" -> 1;
                case "healing_breath", "arcane_convergence", "projection", "rho_aias", "empathic_bond" -> 2;
                case "teleport_mark", "transposition_mark" -> 3;
                default -> 0;
            };
        }
        if (item instanceof ExplosiveCondensationScrollItem) return 5;
        if (item instanceof ParasiticTouchScrollItem) return 4;
        if (item instanceof ShadowCloneScrollItem) return 3;
        if (item instanceof FireballScrollItem || item instanceof FrontierScrollItem) return 2;
        if (item instanceof BloodContractScrollItem || item instanceof MobProtectionScrollItem
                || item instanceof FrostOrbScrollItem || item instanceof StoneCannonScrollItem
                || item instanceof WallScrollItem || item instanceof WindGustScrollItem
                || item instanceof RedstoneReceiverScrollItem || item instanceof RedstoneTransmitterScrollItem) return 1;
        return 0;
    }

    /**
     * True when the player's tier reaches the stack's. Otherwise the server hits the player with
     * the Recuo Instável de Mana (1 heart, like the ocular rejection); both sides return false.
     */
    public static boolean checkAndApplyPenalty(Player player, ItemStack stack) {
        int required = getRequiredTier(stack);
        // Example: a tier 2 player holding a tier 3 scroll fails here and goes on to the penalty.
        if (getPlayerTier(player) >= required) return true;

        if (!player.m_9236_().m_5776_()) {
            String tier = required < ROMAN.length ? ROMAN[required] : String.valueOf(required);
            player.m_6469_(player.m_269291_().m_269425_(), 2.0f);
            // The level printed is (required - 1) * 10, so a tier 5 scroll asks for level 40 (Tier
            // V).
            player.m_5661_(Component.m_237113_("§4§l⚠ Recuo Instável de Mana! §cRequer Percepção Mística Nv. " + (required - 1) * 10 + " (Tier " + tier + ")"), true);
        }
        return false;
    }
}
