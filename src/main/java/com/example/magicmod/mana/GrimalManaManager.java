package com.example.magicmod.mana;

import com.example.magicmod.item.receptacle.RunicCoreItem;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketSyncManaToClient;
import com.example.magicmod.receptacle.IManaReceptacle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Gerenciador Unificado de Mana (Grimal Core).
 * Calcula a mana total disponível de todas as fontes e gerencia o consumo de forma transparente.
 * 
 * ORDEM DE CONSUMO:
 * 1. Baterias externas equipadas em Curios
 * 2. Baterias externas em inventário (hotbar + mochila + armadura)
 * 3. Mana interna do jogador (PlayerMana capability)
 */
public final class GrimalManaManager {
    
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private GrimalManaManager() {}

    /**
     * Retorna a quantidade total de mana disponível para o jogador (baterias + mana interna).
     */
    public static int getTotalAvailableMana(Player player) {
        // A null player counts as having no mana, so hasEnoughMana and consumeMana both refuse it.
        if (player == null) return 0;
        int total = 0;

        // 1. Baterias em Curios e Inventário
        List<ItemStack> receptacles = findReceptacles(player);
        // findReceptacles already leaves out batteries with zero stored mana, so this adds up only
        // charged ones.
        for (ItemStack stack : receptacles) {
            if (stack.m_41720_() instanceof IManaReceptacle receptacle) {
                total += receptacle.getStoredMana(stack);
            }
        }

        // 2. Mana Interna (Capability)
        if (player.m_9236_().m_5776_()) {
            // When m_5776_() holds, the internal share is read from ClientManaData. Otherwise it
            // comes from the PLAYER_MANA capability, and a player without that capability adds
            // nothing.
            total += ClientManaData.getPlayerMana();
        } else {
            PlayerMana mana = player.getCapability(PlayerManaProvider.PLAYER_MANA).orElse(null);
            if (mana != null) {
                total += mana.getMana();
            }
        }

        return total;
    }

    /**
     * Verifica se o jogador tem o mínimo de mana necessário.
     */
    public static boolean hasEnoughMana(Player player, int requiredAmount) {
        // A zero or negative requirement always passes, even for a null player.
        if (requiredAmount <= 0) return true;
        if (player == null) return false;
        return getTotalAvailableMana(player) >= requiredAmount;
    }

    /**
     * Busca todas as baterias de mana com carga nos slots de Curios e no Inventário do jogador.
     */
    public static List<ItemStack> findReceptacles(Player player) {
        // The order here is Curios, then f_35974_, then f_35976_. consumeMana drains in this list
        // order, so reordering changes which battery empties first.
        List<ItemStack> list = new ArrayList<>();
        if (player == null) return list;

        // 1. Curios
        try {
            // Any Throwable from the Curios lookup is swallowed, so the Curios slots are skipped
            // and the inventory scan still runs.
            LazyOptional<ICuriosItemHandler> curiosOpt = CuriosApi.getCuriosInventory(player);
            if (curiosOpt.isPresent()) {
                ICuriosItemHandler handler = curiosOpt.orElse(null);
                if (handler != null) {
                    for (ICurioStacksHandler stacksHandler : handler.getCurios().values()) {
                        IDynamicStackHandler stacks = stacksHandler.getStacks();
                        for (int i = 0; i < stacks.getSlots(); i++) {
                            ItemStack stack = stacks.getStackInSlot(i);
                            if (!stack.m_41619_() && stack.m_41720_() instanceof IManaReceptacle receptacle) {
                                if (receptacle.getStoredMana(stack) > 0) {
                                    list.add(stack);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {}

        // 2. Inventário (Hotbar + Mochila)
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_41720_() instanceof IManaReceptacle receptacle) {
                if (receptacle.getStoredMana(stack) > 0) {
                    list.add(stack);
                }
            }
        }
        
        // 3. Slots de armadura
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (!stack.m_41619_() && stack.m_41720_() instanceof IManaReceptacle receptacle) {
                if (receptacle.getStoredMana(stack) > 0) {
                    list.add(stack);
                }
            }
        }

        return list;
    }

    /**
     * Consome mana, retirando-a das baterias externas primeiro e depois da mana interna.
     * @param player O jogador conjurador.
     * @param cost Custo da Magia.
     * @return Retorna true se a mana foi extraída com sucesso, caso contrário false (não consome parcialmente).
     */
    public static boolean consumeMana(Player player, int cost) {
        // A zero or negative cost succeeds without draining anything or sending any packet.
        if (cost <= 0) return true;
        if (player == null) return false;

        // Check if we have enough total mana
        int available = getTotalAvailableMana(player);
        // The total is checked before anything is drained. A cost larger than the total consumes
        // nothing, so there is never a partial charge, unless Conversão Sanguínea pays the rest
        // with hearts. The message is sent only when m_5776_() is false.
        if (available < cost && payWithHearts(player, cost - available)) {
            cost = available;
        } else if (available < cost) {
            if (!player.m_9236_().m_5776_()) {
                player.m_5661_(Component.m_237113_("§c✦ Mana insuficiente! §7(Requer: §b" + cost + "§7, Disponível: §f" + available + "§7)"), true);
            }
            return false;
        }

        int remaining = cost;
        int drainedFromBatteries = 0;

        // 1. Tentar esgotar Baterias
        List<ItemStack> receptacles = findReceptacles(player);
        for (ItemStack stack : receptacles) {
            if (stack.m_41720_() instanceof IManaReceptacle receptacle) {
                // Each battery is asked for whatever is still owed, not the full cost. For cost 50
                // with batteries holding 30 and 40, it takes 30 from the first and 20 from the
                // second, then stops.
                int extracted = receptacle.extractMana(stack, remaining, false);
                remaining -= extracted;
                drainedFromBatteries += extracted;
                if (remaining <= 0) break;
            }
        }

        // 2. Esgotar Mana Interna (se sobrar custo)
        if (remaining > 0) {
            // The lambda can only capture an effectively final copy of remaining.
            final int finalRemainingToSub = remaining;
            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(data -> {
                // Only the leftover cost reaches subMana. That amount also counts toward maxMana
                // growth and is synced only to a ServerPlayer.
                data.subMana(finalRemainingToSub);
                if (player instanceof ServerPlayer sp) {
                    Messages.sendToPlayer(new PacketSyncManaToClient(data), sp);
                }
            });
        }

        // This runs after every successful consumption, whether batteries, internal mana, or both
        // paid.
        if (player instanceof ServerPlayer sp) {
            sp.f_36096_.m_38946_();
        }

        // Efeitos Extras
        if (drainedFromBatteries > 0 && !player.m_9236_().m_5776_()) {
            // The sound plays only when at least one battery paid part of the cost, and only when
            // m_5776_() is false.
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.4F, 1.8F);
        }

        return true;
    }

    /**
     * Conversão Sanguínea: once the mana is spent, hearts pay what is left of a cost, 1 heart for
     * 30 mana (Nv1) or 60 (Nv2), when the player has the hearts to spare. Only the server's
     * capability holds the level.
     */
    private static boolean payWithHearts(Player player, int shortfall) {
        int level = player.getCapability(PlayerManaProvider.PLAYER_MANA).map(PlayerMana::getBloodConversionLevel).orElse(0);
        float health = shortfall * 2.0f / (level >= 2 ? 60 : 30);
        if (level <= 0 || player.m_21223_() <= health) return false;
        player.m_21153_(player.m_21223_() - health);
        return true;
    }

    /**
     * Tenta carregar o primeiro Núcleo Rúnico que não esteja cheio (Curios, inventário e armadura)
     * com a mana fornecida.
     */
    public static boolean tryChargeRunicCoreSymbiosis(Player player, int manaToTransfer) {
        // Returns false for a null player or a zero or negative amount.
        if (player == null || manaToTransfer <= 0) return false;

        // Tentar Curios
        try {
            // The whole amount goes to the first RunicCoreItem that is not full, searching Curios,
            // then f_35974_, then f_35976_. The return value of receiveMana is ignored, so true
            // means a core was found, not that all the mana was stored.
            LazyOptional<ICuriosItemHandler> curiosOpt = CuriosApi.getCuriosInventory(player);
            if (curiosOpt.isPresent()) {
                ICuriosItemHandler handler = curiosOpt.orElse(null);
                if (handler != null) {
                    for (ICurioStacksHandler stacksHandler : handler.getCurios().values()) {
                        IDynamicStackHandler stacks = stacksHandler.getStacks();
                        for (int i = 0; i < stacks.getSlots(); i++) {
                            ItemStack stack = stacks.getStackInSlot(i);
                            if (!stack.m_41619_() && stack.m_41720_() instanceof RunicCoreItem core) {
                                if (!core.isFull(stack)) {
                                    core.receiveMana(stack, manaToTransfer, false);
                                    return true; // Sucesso ao transferir para a simbiose
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {}

        // Tentar Inventário principal
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_41720_() instanceof RunicCoreItem core) {
                if (!core.isFull(stack)) {
                    core.receiveMana(stack, manaToTransfer, false);
                    return true;
                }
            }
        }

        // Tentar na Armadura
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (!stack.m_41619_() && stack.m_41720_() instanceof RunicCoreItem core) {
                if (!core.isFull(stack)) {
                    core.receiveMana(stack, manaToTransfer, false);
                    return true;
                }
            }
        }

        // Reached only when no core that is not full exists in any of the three places.
        return false; // Nenhum núcleo aproveitado
    }
}
