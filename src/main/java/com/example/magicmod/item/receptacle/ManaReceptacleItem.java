/*
 * Implements the mana-storing item shared by every receptacle variant. The stored amount and an
 * optional capacity override live in the stack's tag, and each read falls back to 0 or the
 * subclass's default capacity when the tag or key is absent. receiveMana and extractMana are the
 * bounded transfer operations; both write through setStoredMana, which clamps to the current
 * capacity. Holding use drains the player's capability mana into the stack at a rate that climbs
 * with hold time, syncing the player's mana after every transfer, while the bar, tooltip and curio
 * hooks read the same stored and capacity pair.
 */
package com.example.magicmod.item.receptacle;

import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketSyncManaToClient;
import com.example.magicmod.receptacle.IManaReceptacle;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Mana Receptacle base item.
 *
 * - Stores mana in the NBT keys "StoredMana" and "MaxCapacity"; without a
 *   "MaxCapacity" tag the capacity passed by the subclass is used.
 * - Can be worn as a curio (belt, necklace, charm, curio).
 * - Holding right-click channels the player's personal mana into the item.
 */
public class ManaReceptacleItem extends Item implements IManaReceptacle, ICurioItem {

    /**
     * These key names are public, so other code reads and writes the same tag entries.
     */
    public static final String TAG_STORED_MANA   = "StoredMana";
    public static final String TAG_MAX_CAPACITY  = "MaxCapacity";

    /** Maximum capacity if not set in NBT, given by each subclass. */
    private final int defaultCapacity;

    public ManaReceptacleItem(Item.Properties properties, int defaultCapacity) {
        // Every receptacle goes through m_41487_(1) here, whatever properties the subclass passed
        // in.
        super(properties.m_41487_(1));
        this.defaultCapacity = defaultCapacity;
    }

    // ── IManaReceptacle ───────────────────────────────────────────────────────

    @Override
    public int getStoredMana(ItemStack stack) {
        // A stack with no tag, or with a tag that lacks the key, reads as empty rather than
        // failing.
        if (!stack.m_41782_()) return 0;
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG_STORED_MANA)) return 0;
        return tag.m_128451_(TAG_STORED_MANA);
    }

    @Override
    public void setStoredMana(ItemStack stack, int amount) {
        int max = getMaxCapacity(stack);
        // Clamps to the range 0 to capacity: with capacity 1 000, a request of 1 500 is stored as
        // 1 000 and -5 as 0.
        int clamped = Math.max(0, Math.min(amount, max));
        stack.m_41784_().m_128405_(TAG_STORED_MANA, clamped);
    }

    @Override
    public int getMaxCapacity(ItemStack stack) {
        // A tag value takes precedence over defaultCapacity, so a single stack can carry its own
        // capacity.
        if (!stack.m_41782_()) return defaultCapacity;
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG_MAX_CAPACITY)) return defaultCapacity;
        return tag.m_128451_(TAG_MAX_CAPACITY);
    }

    public void setMaxCapacity(ItemStack stack, int capacity) {
        // Values below 1 are raised to 1, which keeps the capacity positive.
        stack.m_41784_().m_128405_(TAG_MAX_CAPACITY, Math.max(1, capacity));
    }

    // ── Mana receive / extract ────────────────────────────────────────────────

    @Override
    public int receiveMana(ItemStack stack, int maxReceive, boolean simulate) {
        if (maxReceive <= 0) return 0;
        int stored  = getStoredMana(stack);
        int maxCap  = getMaxCapacity(stack);
        // Room is never negative, even if stored exceeds capacity; capacity 1 000, stored 950 and
        // maxReceive 100 give 50.
        int canTake = Math.min(maxReceive, Math.max(0, maxCap - stored));
        // With simulate set, only the amount is computed, so callers can check the result before
        // committing.
        if (!simulate && canTake > 0) {
            setStoredMana(stack, stored + canTake);
        }
        return canTake;
    }

    @Override
    public int extractMana(ItemStack stack, int maxExtract, boolean simulate) {
        if (maxExtract <= 0) return 0;
        int stored      = getStoredMana(stack);
        // Stored 30 with maxExtract 100 returns 30 and leaves 0.
        int canExtract  = Math.min(maxExtract, stored);
        if (!simulate && canExtract > 0) {
            setStoredMana(stack, stored - canExtract);
        }
        return canExtract;
    }

    // ── Canonical Minecraft Durability Bar ──────────────────────────────────

    @Override
    public boolean m_142522_(ItemStack stack) {
        // The bar is shown only while something is stored.
        return getStoredMana(stack) > 0;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // Scales the fill ratio to 0–13; ratio 0.5 gives Math.round(6.5f) = 7.
        return Math.round(13.0f * getFillRatio(stack));
    }

    @Override
    public int m_142159_(ItemStack stack) {
        // Light cyan (#00D4FF)
        return 0x00D4FF;
    }

    // ── Hold-to-fill ─────────────────────────────────────────────────────────
    
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW; // Aim/Steady stance animation
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // 72000 is the starting remaining-use count; m_5929_ subtracts remainingUseDuration from
        // it to learn how long the use has lasted.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A full stack is refused without starting use, and the message is sent only where
        // level.m_5776_() is true; otherwise m_6672_ starts the hold that drives m_5929_.
        if (isFull(stack)) {
            if (level.m_5776_()) {
                player.m_5661_(Component.m_237113_("§b✦ Receptáculo já está em capacidade máxima!"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        if (!(livingEntity instanceof Player player)) return;

        // For example, remainingUseDuration 71 950 gives usedTicks 50, which falls in the
        // 2-per-tick band.
        int usedTicks = this.m_8105_(stack) - remainingUseDuration;
        
        // Charging speeds up the longer the item is held:
        // - up to 40 ticks: 1 mana every 2 ticks.
        // - after 40 ticks: 2 per tick.
        // - after 100 ticks: 4 per tick.
        // - after 180 ticks: 8 per tick.
        int transferPerTick;
        // The bands use strict >, so usedTicks 40 is still in the slowest band and 41 moves to 2;
        // in the slowest band, odd ticks return before any capacity or mana check.
        if (usedTicks > 180) {
            transferPerTick = 8;
        } else if (usedTicks > 100) {
            transferPerTick = 4;
        } else if (usedTicks > 40) {
            transferPerTick = 2;
        } else {
            // Even at base level, transfers at a slower tick rate (1 hit every 2 ticks)
            if (usedTicks % 2 != 0) return;
            transferPerTick = 1;
        }

        int stored  = getStoredMana(stack);
        int maxCap  = getMaxCapacity(stack);
        // canFill caps the transfer below, so receiveMana always accepts the whole amount moved.
        int canFill = maxCap - stored;

        if (canFill <= 0) {
            // This full branch runs on both sides, before the side check, and calls m_5810_ on the
            // player; the sound and message come only from the level whose m_5776_() is false.
            player.m_5810_();
            if (!level.m_5776_()) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.7f, 1.6f);
                player.m_5661_(Component.m_237113_("§b✦ Receptáculo completamente carregado!"), true);
            }
            return;
        }

        // Past this line, only a ServerPlayer on a level whose m_5776_() is false touches the
        // capability or sends packets; if the capability is absent, nothing happens.
        if (level.m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        // Subtract from player's mana
        serverPlayer.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
            int currentMana = mana.getMana();
            // With no personal mana, m_5810_ is called and a message is shown, and nothing is
            // transferred.
            if (currentMana <= 0) {
                serverPlayer.m_5810_();
                serverPlayer.m_5661_(Component.m_237113_("§c✦ Sua Mana pessoal está esgotada!"), true);
                return;
            }

            // Takes the smallest of the rate, the room and the available mana; rate 8, room 3 and
            // mana 50 move 3.
            int transferAmount = Math.min(transferPerTick, Math.min(canFill, currentMana));
            if (transferAmount > 0) {
                // Player mana is lowered before the stack is credited, and because transferAmount
                // is capped by canFill the two changes always match.
                mana.setMana(currentMana - transferAmount);
                receiveMana(stack, transferAmount, false);
                
                // Sync player's main mana
                Messages.sendToPlayer(new PacketSyncManaToClient(mana), serverPlayer);
                // After the sync packet, m_38946_ is called on the player's f_36096_ on every
                // transfer.
                serverPlayer.f_36096_.m_38946_();

                // Play rhythmic audio feedback pitch based on charging duration
                if (usedTicks % 4 == 0) {
                    // Pitch rises from 0.7 with hold time and caps at 1.6 from usedTicks 180
                    // onward; usedTicks 100 gives 0.7 + 0.45 = 1.15. The sound plays only on every
                    // fourth tick.
                    float pitch = 0.7f + Math.min(0.9f, usedTicks / 200f * 0.9f);
                    serverPlayer.m_9236_().m_6263_(null, serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.3f, pitch);
                }

                // ✨ Spawn mystical vortex particles around the player
                if (serverPlayer.m_9236_() instanceof ServerLevel sl) {
                    // Four particles appear one block up on even ticks, so in the slowest band,
                    // where only even ticks transfer, every transfer shows them.
                    if (usedTicks % 2 == 0) {
                        sl.m_8767_(ParticleTypes.f_123809_,
                                serverPlayer.m_20185_(), serverPlayer.m_20186_() + 1.0, serverPlayer.m_20189_(),
                                4, 0.25, 0.25, 0.25, 0.1);
                    }
                }
            }
        });
    }

    // ── Curios Integration ────────────────────────────────────────────────────

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Allow in belt, necklace, charm, and generic curio slots
        String slot = slotContext.identifier().toLowerCase();
        // Lowercased exact match on four slot names; each subclass overrides this with its own
        // list.
        return slot.equals("belt") || slot.equals("necklace")
                || slot.equals("charm") || slot.equals("curio");
    }

    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source,
                                       int lootingLevel, boolean recentlyHit, ItemStack stack) {
        // Returns Curios' DEFAULT drop rule without looking at any of the arguments.
        return ICurio.DropRule.DEFAULT;
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents,
                                 TooltipFlag isAdvanced) {
        int stored   = getStoredMana(stack);
        int max      = getMaxCapacity(stack);
        // The percentage truncates, so 999 of 1 000 shows 99%; the max > 0 guard avoids dividing
        // by zero when the tag holds a capacity of 0 or less.
        int percent  = max > 0 ? (int)((float) stored / max * 100) : 0;

        tooltipComponents.add(
                Component.m_237113_("§7Mana Armazenada: §b" + String.format("%,d", stored)
                        + " §7/ §9" + String.format("%,d", max)
                        + " §8(" + percent + "%)"));

        // Mini progress bar in tooltip (10 segments)
        tooltipComponents.add(Component.m_237113_(buildProgressBar(percent)));

        tooltipComponents.add(
                Component.m_237113_("§8▪ Segure [Botão Direito] para canalizar sua Mana pessoal.")
                        .m_130940_(ChatFormatting.GRAY));
    }

    protected String buildProgressBar(int percent) {
        int totalSegments = 10;
        // Rounds to the nearest tenth: 94% gives 9 segments, 95% gives 10 because Math.round
        // rounds .5 up, and 5% gives 1.
        int filledSegments = (int) Math.round((percent / 100.0) * totalSegments);
        // The clamp keeps the segment count within 0–10 even when percent falls outside 0–100.
        filledSegments = Math.min(totalSegments, Math.max(0, filledSegments));
        
        // Builds a bracket, the filled blocks in one color, the empty blocks in another, then a
        // closing bracket, always with 10 symbols between the brackets.
        StringBuilder sb = new StringBuilder("§8[");
        sb.append("§b");
        for (int i = 0; i < filledSegments; i++) sb.append("█");
        sb.append("§7");
        for (int i = filledSegments; i < totalSegments; i++) sb.append("░");
        sb.append("§8]");
        return sb.toString();
    }
}
