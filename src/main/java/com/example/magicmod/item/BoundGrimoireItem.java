/*
 * Acts as a carrier for up to five scroll stacks, stored in its own tag under Slot_0 to Slot_4,
 * with the selected index under ActiveSlot. The static helpers read and write those keys. Each
 * use-related override looks up the active scroll and forwards the call to that scroll's item, so
 * the grimoire behaves like whichever scroll is selected. Forwarded actions that act instantly,
 * use up the scroll on release, or finish the hold wear the grimoire by 1 of its 250 durability.
 * Crouching while using opens GrimoireMenu instead of casting.
 */
package com.example.magicmod.item;

import com.example.magicmod.inventory.GrimoireMenu;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Grimório do Vínculo (Bound Grimoire)
 * Armazena até 5 pergaminhos de feitiçaria encantados como uma biblioteca portátil.
 * Permite troca rápida de feitiços segurando Shift e rolando o scroll do mouse,
 * e também suporta o uso direto pressionando o botão direito do mouse.
 */
public class BoundGrimoireItem extends Item {

    public static final String TAG_ACTIVE_SLOT = "ActiveSlot";
    /**
     * Slot keys are this prefix plus the zero-based index, e.g. Slot_0 through Slot_4.
     */
    public static final String TAG_SLOT_PREFIX = "Slot_";
    /**
     * Indices run from 0 to 4; getActiveSlot and setActiveSlot clamp to this range.
     */
    public static final int MAX_SLOTS = 5;

    public BoundGrimoireItem(Properties properties) {
        super(properties.m_41487_(1).m_41503_(250)); // Durabilidade moderada (250 usos)
    }

    /**
     * Retorna o índice do slot selecionado atualmente (0 a 4).
     */
    public static int getActiveSlot(ItemStack grimoire) {
        // No tag, or no ActiveSlot key, means slot 0.
        if (!grimoire.m_41782_() || !grimoire.m_41783_().m_128441_(TAG_ACTIVE_SLOT)) {
            return 0;
        }
        int slot = grimoire.m_41783_().m_128451_(TAG_ACTIVE_SLOT);
        // Clamps stored values, e.g. 7 becomes 4 and -2 becomes 0.
        return Math.max(0, Math.min(MAX_SLOTS - 1, slot));
    }

    /**
     * Altera o slot selecionado no Grimório.
     */
    public static void setActiveSlot(ItemStack grimoire, int slot) {
        // Clamped before writing, so an out-of-range request such as 5 is stored as 4 and does not
        // wrap to 0.
        slot = Math.max(0, Math.min(MAX_SLOTS - 1, slot));
        grimoire.m_41784_().m_128405_(TAG_ACTIVE_SLOT, slot);
    }

    /**
     * Obtém o pergaminho guardado em um slot específico do Grimório.
     */
    public static ItemStack getScrollInSlot(ItemStack grimoire, int slot) {
        if (grimoire.m_41782_()) {
            String key = TAG_SLOT_PREFIX + slot;
            if (grimoire.m_41783_().m_128441_(key)) {
                // Builds a stack from the saved tag; a missing key or a missing tag gives the
                // empty stack below.
                return ItemStack.m_41712_(grimoire.m_41783_().m_128469_(key));
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Coloca um pergaminho dentro de um slot de forma nativa com NBT.
     */
    public static void setScrollInSlot(ItemStack grimoire, int slot, ItemStack scroll) {
        CompoundTag tag = grimoire.m_41784_();
        String key = TAG_SLOT_PREFIX + slot;
        // An empty scroll removes the key rather than saving an empty entry, so getScrollInSlot
        // later returns the empty stack for it.
        if (scroll.m_41619_()) {
            tag.m_128473_(key);
        } else {
            // Saves the whole stack, including its count and its own tag, under the slot key.
            tag.m_128365_(key, scroll.m_41739_(new CompoundTag()));
        }
    }

    /**
     * Obtém o pergaminho ativo selecionado atualmente.
     */
    public static ItemStack getActiveScroll(ItemStack grimoire) {
        return getScrollInSlot(grimoire, getActiveSlot(grimoire));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack grimoire = player.m_21120_(hand);

        // Se o jogador estiver agachando, ele não conjura. Ele abre a interface de GUI!
        if (player.m_6144_()) {
            // The GUI is requested from the server only; the client side just returns the result
            // below.
            if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
                NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        return Component.m_237115_("gui.grimal.grimoire.title");
                    }

                    @Nullable
                    @Override
                    public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player p) {
                        // The menu is given the held grimoire stack itself.
                        return new GrimoireMenu(windowId, inv, grimoire);
                    }
                }, buf -> {
                    buf.m_130055_(grimoire); // Envia a NBT do item para o cliente da GUI
                });
            }
            // With crouch, this method returns here on both sides without casting.
            return InteractionResultHolder.m_19092_(grimoire, level.m_5776_());
        }

        // Se o jogador estiver andando normal, ele conjura o pergaminho ativo!
        ItemStack activeScroll = getActiveScroll(grimoire);
        if (activeScroll.m_41619_()) {
            if (!level.m_5776_()) {
                // The slot is shown 1-based, e.g. index 2 appears as Slot 3.
                player.m_5661_(Component.m_237113_("§c✦ O compartimento selecionado [Slot " + (getActiveSlot(grimoire) + 1) + "] está vazio! Agache e clique com o botão direito para abrir o Grimório."), true);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11797_, SoundSource.PLAYERS, 0.8f, 1.2f);
            }
            return InteractionResultHolder.m_19100_(grimoire);
        }

        // Delega a chamada para o use() do pergaminho ativo! (Efeitos instantâneos e Canalizados)
        InteractionResultHolder<ItemStack> scrollResult = activeScroll.m_41720_().m_7203_(level, player, hand);
        // Only a result that counts as having acted goes further; anything else ends with the
        // neutral result at the bottom.
        if (scrollResult.m_19089_().m_19077_()) {
            // Se o pergaminho iniciou o uso (conteúdo começou a ser canalizado/ativado)
            if (activeScroll.m_41720_().m_8105_(activeScroll) > 0) {
                player.m_6672_(hand);
                return InteractionResultHolder.m_19096_(grimoire);
            } else {
                // Se for instantâneo, reduzimos a durabilidade do Grimório
                if (!level.m_5776_()) {
                    // Instant scrolls wear the grimoire here, on the server only; the callback is
                    // handed the hand that was used.
                    grimoire.m_41622_(1, player, (p) -> p.m_21190_(hand));
                }
                return InteractionResultHolder.m_19092_(grimoire, level.m_5776_());
            }
        }
        return InteractionResultHolder.m_19098_(grimoire);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player != null && player.m_6144_()) {
            return InteractionResult.PASS; // Deixa o use() abrir a GUI se estiver agachando
        }

        ItemStack grimoire = context.m_43722_();
        ItemStack activeScroll = getActiveScroll(grimoire);
        if (activeScroll.m_41619_()) {
            return InteractionResult.PASS;
        }

        // Delega o uso do bloco para o pergaminho ativo
        InteractionResult result = activeScroll.m_41720_().m_6225_(context);
        if (result.m_19077_()) {
            if (player != null && !context.m_43725_().m_5776_()) {
                // Wear happens only on the server and only with a known player, since the context
                // player may be null.
                grimoire.m_41622_(1, player, (p) -> p.m_21190_(context.m_43724_()));
            }
            return result;
        }
        return super.m_6225_(context);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Returning the scroll's own value keeps the elapsed-tick math aligned: the scroll
        // subtracts the remaining count from its own value, which equals the grimoire's.
        ItemStack activeScroll = getActiveScroll(stack);
        if (!activeScroll.m_41619_()) {
            return activeScroll.m_41720_().m_8105_(activeScroll);
        }
        return 0;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        ItemStack activeScroll = getActiveScroll(stack);
        if (!activeScroll.m_41619_()) {
            return activeScroll.m_41720_().m_6164_(activeScroll);
        }
        // With no scroll in the active slot there is no use animation.
        return UseAnim.NONE;
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int count) {
        ItemStack activeScroll = getActiveScroll(stack);
        if (!activeScroll.m_41619_()) {
            // The remaining count is passed unchanged, so the scroll's per-tick logic sees the
            // same numbers as when it is used directly.
            activeScroll.m_41720_().m_5929_(level, livingEntity, activeScroll, count);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        ItemStack activeScroll = getActiveScroll(stack);
        if (!activeScroll.m_41619_()) {
            // Count before release, used to detect whether the scroll's release logic used the
            // scroll up.
            int beforeCount = activeScroll.m_41613_();
            activeScroll.m_41720_().m_5551_(activeScroll, level, livingEntity, timeLeft);
            // Se o pergaminho foi consumido (quantidade diminuiu), desgastamos o Grimório!
            if (!level.m_5776_() && livingEntity instanceof Player player) {
                // Wear applies when the count dropped or when the checked player ability flag is
                // set.
                if (activeScroll.m_41613_() < beforeCount || player.m_150110_().f_35937_) {
                    // The hand is chosen by identity: if the main-hand stack is this same object
                    // it is the main hand, otherwise the off hand is assumed.
                    InteractionHand hand = (player.m_21205_() == stack) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                    stack.m_41622_(1, player, (p) -> p.m_21190_(hand));
                }
            }
        }
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Delega o acerto ao pergaminho ativo (pergaminhos que têm efeito ao atingir o mob)
        int activeSlot = getActiveSlot(stack);
        // The slot index is read once so the scroll is written back under the same key it came
        // from.
        ItemStack activeScroll = getScrollInSlot(stack, activeSlot);
        if (!activeScroll.m_41619_()) {
            boolean result = activeScroll.m_41720_().m_7579_(activeScroll, target, attacker);
            // Sincronizamos de volta qualquer dano do pergaminho
            setScrollInSlot(stack, activeSlot, activeScroll);
            return result;
        }
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        ItemStack activeScroll = getActiveScroll(stack);
        if (!activeScroll.m_41619_()) {
            // The scroll's returned stack is ignored; the grimoire stack is what the holder keeps.
            activeScroll.m_41720_().m_5922_(activeScroll, level, livingEntity);
            // Desgastamos o Grimório no fim da canalização
            if (!level.m_5776_() && livingEntity instanceof Player player) {
                InteractionHand hand = (player.m_21205_() == stack) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                stack.m_41622_(1, player, (p) -> p.m_21190_(hand));
            }
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        tooltip.add(Component.m_237113_("§6✦ Grimório do Vínculo §7(Livro Místico)"));
        tooltip.add(Component.m_237113_("§7Armazenamento: §e5 Compartimentos Encantados"));
        tooltip.add(Component.m_237113_("§8--------------------------------"));
        
        int active = getActiveSlot(stack);
        // Lists all five slots in order, marking the active one with an arrow and a brighter
        // colour.
        for (int i = 0; i < MAX_SLOTS; i++) {
            ItemStack scroll = getScrollInSlot(stack, i);
            boolean isActive = (i == active);
            String prefix = isActive ? "§6▶ §e[Slot " + (i + 1) + "] " : "§8  [Slot " + (i + 1) + "] ";
            
            if (scroll.m_41619_()) {
                tooltip.add(Component.m_237113_(prefix + "§8(Vazio)"));
            } else {
                // Filled slots show the scroll's display name.
                String spellName = scroll.m_41786_().getString();
                String color = isActive ? "§b✦ " : "§7";
                tooltip.add(Component.m_237113_(prefix + color + spellName));
            }
        }
        tooltip.add(Component.m_237113_("§8--------------------------------"));
        tooltip.add(Component.m_237113_("§e⚡ Troca Rápida: §fAgachar + Scroll do Mouse"));
        tooltip.add(Component.m_237113_("§e📖 Abrir Grimório: §fAgachar + Botão Direito no ar"));
        tooltip.add(Component.m_237113_("§e🔮 Conjurar Magia: §fBotão Direito"));
        // The base tooltip lines are appended after the grimoire's own lines.
        super.m_7373_(stack, level, tooltip, isAdvanced);
    }
}
