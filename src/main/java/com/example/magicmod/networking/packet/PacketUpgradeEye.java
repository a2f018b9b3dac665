/*
 * Raises the stage of the player's Crimson Insight eyes by one when a client asks, checking and
 * charging every cost on the server. The handler finds the equipped ocular, reads its stage and
 * gets the XP and mana costs for that stage from CrimsonInsightEyeItem. Only if both costs are
 * covered does it deduct them, sync mana with PacketSyncManaToClient and set the new stage on all
 * matching stacks. Sounds, particles and a message follow the change, and each failed check sends
 * its own message and changes nothing.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;


public class PacketUpgradeEye {
    public PacketUpgradeEye() {}

    public PacketUpgradeEye(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    /**
     * Unlike the other handlers, this one returns void, and it marks the packet handled from
     * inside the queued task rather than after queueing it.
     */
    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // If the player has no mana capability, ifPresent skips the whole upgrade silently.
            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                ItemStack equippedEye = CrimsonInsightEyeItem.findEquippedOcular(player);
                // An empty stack from findEquippedOcular means no eye is equipped, so nothing is
                // charged.
                if (equippedEye.m_41619_()) {
                    player.m_213846_(Component.m_237113_("§c✦ Você precisa de Olhos Carmesins equipados no slot Ocular para evoluí-los!"));
                    return;
                }

                // Ler estado atual
                int currentStage = CrimsonInsightEyeItem.getStage(equippedEye);
                // Stage 3 is the cap; at 3 or above the request ends before any cost is looked up.
                if (currentStage >= 3) {
                    player.m_213846_(Component.m_237113_("§6✦ Seus Olhos Carmesins já atingiram o Grau Máximo (3º Grau)!"));
                    return;
                }

                // Costs depend on the current stage, not the target stage; at stage 1, for
                // example, the upgrade to 2 costs getXpCostForUpgrade(1).
                int reqXp = CrimsonInsightEyeItem.getXpCostForUpgrade(currentStage);
                int reqMana = CrimsonInsightEyeItem.getManaCostForUpgrade(currentStage);

                // Checa requisitos no servidor
                if (player.f_36078_ < reqXp) {
                    player.m_213846_(Component.m_237113_("§c✦ Níveis de XP insuficientes! Requer " + reqXp + " Níveis de XP (Você tem: " + player.f_36078_ + ")."));
                    return;
                }

                if (mana.getMana() < reqMana) {
                    player.m_213846_(Component.m_237113_("§c✦ Mana insuficiente! Requer " + reqMana + " Mana (Você tem: " + mana.getMana() + ")."));
                    return;
                }

                // Deduz
                player.m_6749_(-reqXp);
                mana.setMana(mana.getMana() - reqMana);
                // Sent right after the deduction so the client's mana display matches the server's
                // new value.
                Messages.sendToPlayer(new PacketSyncManaToClient(mana), player);

                int nextStage = currentStage + 1;

                // Aplica a mudança de estágio em todas as instâncias dos olhos carmesins do jogador
                // (Curios, inventário e mão secundária); a stack matches by class or by OCULAR_TAG.
                CrimsonInsightEyeItem.setAllStages(player, nextStage);

                // Efeitos sonoros de evolução
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0F, 1.0F);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 0.6F, 1.6F);

                // Partículas de evolução
                Level level = player.m_9236_();
                // The pattern match gives a ServerLevel for the particle call and skips the
                // particles on any other Level.
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123809_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 40, 0.5, 0.5, 0.5, 0.5);
                    serverLevel.m_8767_(ParticleTypes.f_123745_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 20, 0.4, 0.4, 0.4, 0.05);
                }

                player.m_213846_(Component.m_237113_("§4§l✦ EVOLUÇÃO OCULAR! §eSeus Olhos Carmesins alcançaram o §c" + CrimsonInsightEyeItem.getStageName(nextStage) + "§e!"));
            });

            context.setPacketHandled(true);
        });
    }
}
