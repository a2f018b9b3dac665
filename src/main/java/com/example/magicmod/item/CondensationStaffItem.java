/*
 * Holds one scroll in its own NBT and turns it into a held, charging spell. The use method checks
 * the scroll and the arcane tier, then starts item use. After that, the tick, release and finish
 * hooks each rebuild the scroll from the staff tag and pass it, with the stored mode index, to the
 * scroll's IStaffSpell implementation. Sneaking in the air asks the server to open the staff menu,
 * while sneak-clicking a block cycles the mode index. The mode list comes from the scroll, so the
 * index stored on the staff only has meaning together with the scroll currently set.
 */
package com.example.magicmod.item;

import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketOpenStaffMenu;
import com.example.magicmod.util.ArcaneTierHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class CondensationStaffItem extends Item {

    /**
     * Integer in the staff's tag that indexes the list from getModesFromScroll; the use method
     * resets it to 0 when it falls outside that list, e.g. after a scroll with fewer modes is set.
     */
    public static final String TAG_MODE_INDEX = "CurrentModeIndex";
    /**
     * Compound holding the saved scroll stack; getScroll rebuilds an ItemStack from it on every
     * call.
     */
    public static final String TAG_SCROLL = "ScrollItem";

    public CondensationStaffItem(Properties properties) {
        // Limits the staff to a stack size of one, so the mode and scroll tags always belong to a
        // single staff.
        super(properties.m_41487_(1));
    }

    /**
     * A scroll counts as large either by being the explosive condensation scroll class or by
     * carrying a true IsLargeSpell boolean; null and empty stacks are rejected first.
     */
    public static boolean isLargeSpell(ItemStack scroll) {
        if (scroll == null || scroll.m_41619_()) return false;
        
        if (scroll.m_41720_() instanceof ExplosiveCondensationScrollItem) {
            return true;
        }

        if (scroll.m_41782_() && scroll.m_41783_().m_128471_("IsLargeSpell")) {
            return true;
        }

        return false;
    }

    /**
     * Spell items supply their own list; other scrolls fall back to a StaffModes list tag of
     * strings (NBT type ids 9 for list, 8 for string), and that fallback path adds one default
     * entry when nothing is read, so it never returns an empty list.
     */
    private List<String> getModesFromScroll(ItemStack scroll) {
        if (scroll.m_41720_() instanceof IStaffSpell spell) {
            return spell.getStaffSpellModes();
        }
        
        List<String> modes = new ArrayList<>();
        if (scroll.m_41782_() && scroll.m_41783_().m_128425_("StaffModes", 9)) {
            ListTag list = scroll.m_41783_().m_128437_("StaffModes", 8);
            for (int i = 0; i < list.size(); i++) {
                modes.add(list.m_128778_(i));
            }
        }
        if (modes.isEmpty()) {
            modes.add("Padrão");
        }
        return modes;
    }

    /**
     * A stack without a tag reads as mode 0, and so does a tag that lacks the key.
     */
    private int getModeIndex(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_(TAG_MODE_INDEX) : 0;
    }

    private void cycleMode(ItemStack stack, Player player, ItemStack scroll) {
        List<String> modes = getModesFromScroll(scroll);
        int modeIndex = getModeIndex(stack);
        // Wraps past the last mode: with three modes, index 2 becomes (2 + 1) % 3 = 0.
        modeIndex = (modeIndex + 1) % modes.size();
        stack.m_41784_().m_128405_(TAG_MODE_INDEX, modeIndex);

        String modeName = modes.get(modeIndex);
        player.m_5661_(Component.m_237113_("§6Modo Selecionado: §e" + modeName), true);
        // Pitch rises with the index, e.g. index 2 plays at 1.0 + 2 * 0.1 = 1.2.
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12088_, SoundSource.PLAYERS, 1.0F, 1.0F + (modeIndex * 0.1F));
    }

    private ItemStack getScroll(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_(TAG_SCROLL)) {
            return ItemStack.m_41712_(stack.m_41783_().m_128469_(TAG_SCROLL));
        }
        return ItemStack.f_41583_;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        // Sneak-use only opens the menu: the client sends the packet, and neither side goes on to
        // validate or cast.
        if (player.m_6144_()) {
            if (level.m_5776_()) {
                Messages.sendToServer(new PacketOpenStaffMenu());
            }
            return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        }

        if (!level.m_5776_()) {
            ItemStack scroll = getScroll(stack);
            // Only large spells can be cast from the staff; the check runs on the server, which
            // also sends the warning.
            if (scroll.m_41619_() || !isLargeSpell(scroll)) {
                player.m_5661_(Component.m_237113_("§cO cajado requer uma Magia de Grande Porte engastada!"), true);
                return InteractionResultHolder.m_19100_(stack);
            }

            List<String> modes = getModesFromScroll(scroll);
            int modeIndex = getModeIndex(stack);
            // Clamps an index left over from a scroll with more modes and writes the 0 back, so
            // the tick hooks, which read the tag directly, see the same mode.
            if (modeIndex >= modes.size()) {
                modeIndex = 0;
                stack.m_41784_().m_128405_(TAG_MODE_INDEX, 0);
            }

            String currentMode = modes.get(modeIndex);

            // Checagem de Tier e Recuo Instável de Mana
            if (!ArcaneTierHelper.checkAndApplyPenalty(player, scroll)) {
                // A failed tier check returns before use begins, so none of the charging hooks
                // run.
                return InteractionResultHolder.m_19100_(stack);
            }

            // Delegate to Spell
            if (scroll.m_41720_() instanceof IStaffSpell spell) {
                // Starting use is what makes the tick, release and finish hooks below fire for
                // this stack.
                player.m_6672_(hand);
                return InteractionResultHolder.m_19096_(stack); // consume so the staff starts charging
            }

        }
        // Reached on the client for non-sneak use, and on the server for a large scroll that is
        // not an IStaffSpell, which never starts charging.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The spell decides how long a charge may last; without a spell item the use can run for
        // 72000 ticks.
        ItemStack scroll = getScroll(stack);
        if (scroll.m_41720_() instanceof IStaffSpell spell) {
            return spell.getStaffUseDuration(stack, scroll);
        }
        return 72000; // Infinite
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int count) {
        ItemStack scroll = getScroll(stack);
        if (scroll.m_41720_() instanceof IStaffSpell spell) {
            // Passes the stored index as is; the use method has already written 0 back if it was
            // out of range.
            spell.onStaffUseTick(level, livingEntity, stack, scroll, count, getModeIndex(stack));
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        ItemStack scroll = getScroll(stack);
        if (scroll.m_41720_() instanceof IStaffSpell spell) {
            // Fires when the player lets go before the duration ends, with timeLeft as the
            // remaining use ticks.
            spell.onStaffUseStopped(level, livingEntity, stack, scroll, timeLeft, getModeIndex(stack));
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        ItemStack scroll = getScroll(stack);
        if (scroll.m_41720_() instanceof IStaffSpell spell) {
            // Runs only if use reaches the full duration; the staff stack itself is returned
            // unchanged.
            spell.onStaffUseFinish(level, livingEntity, stack, scroll, getModeIndex(stack));
        }
        return stack;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Sneak-clicking a block cycles the mode on the server, and the sided result marks the
        // click as handled on both sides; clicks without sneaking fall back to the default
        // behavior.
        if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
            if (!context.m_43725_().m_5776_()) {
                ItemStack scroll = getScroll(context.m_43722_());
                if (scroll.m_41619_()) {
                    context.m_43723_().m_5661_(Component.m_237113_("§cO cajado está sem nenhum pergaminho engastado!"), true);
                } else {
                    cycleMode(context.m_43722_(), context.m_43723_(), scroll);
                }
            }
            return InteractionResult.m_19078_(context.m_43725_().m_5776_());
        }
        return super.m_6225_(context);
    }
}
