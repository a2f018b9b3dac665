/*
 * Handles a client request, on the server's main thread, to awaken or equip crimson eyes for the
 * sending player. It counts the eyes already equipped in Curios and those carried in the
 * inventory, then takes one of three paths. It either moves one carried eye into a free ocular
 * slot, refuses because eyes already exist, or, if the player has the mystic level and 5000 mana,
 * spends the mana and creates a left and a right eye owned by that player. equipToCurios places
 * eyes for both the equip and the awaken paths, and an eye that finds no free slot goes to the
 * inventory.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.init.ModItems;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class PacketAwakenEye {
    /**
     * Spent only on the awaken path: a player with 4999 mana is refused, while one with 7000 is
     * left with 2000.
     */
    public static final int AWAKEN_MANA_COST = 5000;

    public PacketAwakenEye() {}

    /**
     * The packet carries no fields, so decoding and encoding read and write nothing; the request
     * is identified by its type alone.
     */
    public PacketAwakenEye(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Sender is null when no player sent the packet; nothing is done then.
            if (player == null) return;

            // Everything below runs only if the player has the mana capability; otherwise the
            // request does nothing and sends no message.
            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                // Verifica a posse no inventário COMPLETO E EQUIPADO de Curios ou do Jogador!
                int equippedOcular = CrimsonInsightEyeItem.countEquippedOcular(player);
                int inventoryOcular = CrimsonInsightEyeItem.countInventoryOcular(player);
                // Example: 1 equipped and 2 carried gives a total of 3, and the equip branch still
                // runs because fewer than 2 are equipped.
                int totalOcular = equippedOcular + inventoryOcular;

                // --- CENÁRIO 1: Item no Inventário e menos de 2 equipados ---
                if (inventoryOcular > 0 && equippedOcular < 2) {
                    // Equip branch, taken whenever at least one eye is carried and fewer than 2
                    // are equipped. It always returns afterwards, so no mana is spent and no new
                    // eye is created in the same request.
                    ItemStack invEye = CrimsonInsightEyeItem.findOcularInInventory(player);
                    if (!invEye.m_41619_()) {
                        ItemStack toEquip = invEye.m_41777_();
                        toEquip.m_41764_(1);
                        invEye.m_41774_(1);

                        boolean equipped = equipToCurios(player, toEquip);
                        // equipToCurios returns false when no ocular slot is empty; toEquip then
                        // goes back to the player instead of being dropped.
                        if (!equipped) {
                            // Devolve ao inventário se não houver slot ocular livre
                            player.m_150109_().m_36054_(toEquip);
                        } else {
                            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11674_, SoundSource.PLAYERS, 1.0F, 1.2F);

                            // CHECK DE REJEIÇÃO!
                            if (mana.getMysticLevel() < CrimsonInsightEyeItem.REQ_MYSTIC_LEVEL) {
                                // The eye stays equipped even below REQ_MYSTIC_LEVEL; the level
                                // only decides which of the two messages the player gets.
                                player.m_213846_(Component.m_237113_("§4⚠ Olho Carmesim equipado! §cSeu corpo sofrerá rejeição (Cegueira e dano) até atingir Percepção Mística 20!"));
                            } else {
                                player.m_213846_(Component.m_237113_("§a✦ Olho Carmesim equipado com sucesso no slot Ocular!"));
                            }
                        }
                    }
                    return;
                }

                // --- CENÁRIO 2: DUPLICIDADE ---
                if (totalOcular > 0) {
                    // Reached when nothing is carried or 2 or more are equipped; any eye already
                    // owned, such as 2 equipped and 1 carried, blocks a new awakening.
                    player.m_213846_(Component.m_237113_("§e✦ Você já possui Olhos Carmesins!"));
                    return;
                }

                // --- CENÁRIO 3: DESPERTAR PRIMORDIAL (Não tem os olhos!) ---
                if (mana.getMysticLevel() < CrimsonInsightEyeItem.REQ_MYSTIC_LEVEL) {
                    // Awaken path, only for a player with no eyes at all; the level is checked
                    // before mana, so a low-level player sees the level message even if mana is
                    // also short.
                    player.m_213846_(Component.m_237113_("§c✦ Você precisa de Percepção Mística Nível " + CrimsonInsightEyeItem.REQ_MYSTIC_LEVEL + " para despertar a Herança Ocular!"));
                    return;
                }
                if (mana.getMana() < AWAKEN_MANA_COST) {
                    player.m_213846_(Component.m_237113_("§c✦ Mana insuficiente! Necessário: " + AWAKEN_MANA_COST + " Mana (Você tem: " + mana.getMana() + ")."));
                    return;
                }

                // --- DÁ O PAR DE OLHOS DIRETO NO CURIOS ---
                mana.setMana(mana.getMana() - AWAKEN_MANA_COST);
                // Mana is deducted before the eyes are built and synced at once, so the client's
                // mana display matches the server.
                Messages.sendToPlayer(new PacketSyncManaToClient(mana), player);

                // O dono dos olhos é o jogador que os despertou
                UUID ownerId = player.m_20148_();
                String ownerName = player.m_36316_().getName();

                // Olho Esquerdo
                ItemStack eyeLeft = new ItemStack(ModItems.CRIMSON_INSIGHT_EYE.get());
                // Both eyes start at stage 1 and active, identical apart from the slot they end up
                // in.
                CrimsonInsightEyeItem.setStage(eyeLeft, 1);
                CrimsonInsightEyeItem.setActive(eyeLeft, true);
                CrimsonInsightEyeItem.setOwner(eyeLeft, ownerId, ownerName);

                // Olho Direito
                ItemStack eyeRight = new ItemStack(ModItems.CRIMSON_INSIGHT_EYE.get());
                CrimsonInsightEyeItem.setStage(eyeRight, 1);
                CrimsonInsightEyeItem.setActive(eyeRight, true);
                CrimsonInsightEyeItem.setOwner(eyeRight, ownerId, ownerName);

                // Equipa no slot ocular (Curios)
                boolean leftEquipped = equipToCurios(player, eyeLeft);
                // Each call takes the first empty ocular slot, so the left eye gets the lower
                // index; with only one free slot, the right eye's call returns false.
                boolean rightEquipped = equipToCurios(player, eyeRight);

                // Se não houver slot ocular livre, entrega no inventário
                if (!leftEquipped) player.m_150109_().m_36054_(eyeLeft);
                // Eyes that found no slot are handed to the inventory; with no free ocular slots,
                // both end up there.
                if (!rightEquipped) player.m_150109_().m_36054_(eyeRight);

                // Efeitos Visuais e de Som
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 0.7F, 1.5F);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 0.8F);

                // Particles are spawned only through a ServerLevel; the sounds and the chat
                // message do not depend on this check.
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    // Partículas na altura dos olhos
                    serverLevel.m_8767_(ParticleTypes.f_123745_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 30, 0.4, 0.4, 0.4, 0.05);
                    serverLevel.m_8767_(ParticleTypes.f_123784_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 50, 0.6, 0.6, 0.6, 0.1);
                }

                player.m_213846_(Component.m_237113_("§4§l✦ O DESPERTAR CARMESIM! §eVocê despertou o Par de Olhos da Percepção Carmesim!"));
                // Sent last, after the eyes are placed and the chat message is sent.
                Messages.sendToPlayer(new PacketTriggerAwakening(60), player);
            });
            context.setPacketHandled(true);
        });
    }

    /**
     * Puts eyeStack into the first empty slot of the Curios group keyed ocular, scanning from
     * index 0, and returns true. It returns false if the player has no Curios inventory, no ocular
     * group, or no empty slot in that group.
     */
    private boolean equipToCurios(ServerPlayer player, ItemStack eyeStack) {
        LazyOptional<ICuriosItemHandler> curiosOpt = CuriosApi.getCuriosInventory(player);
        if (curiosOpt.isPresent()) {
            ICuriosItemHandler handler = curiosOpt.orElse(null);
            if (handler != null) {
                // Procura o slot 'ocular' dentro do Curios
                ICurioStacksHandler ocularHandler = handler.getCurios().get("ocular");
                if (ocularHandler != null) {
                    IDynamicStackHandler slotStacks = ocularHandler.getStacks();
                    for (int i = 0; i < slotStacks.getSlots(); i++) {
                        if (slotStacks.getStackInSlot(i).m_41619_()) {
                            slotStacks.setStackInSlot(i, eyeStack);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
