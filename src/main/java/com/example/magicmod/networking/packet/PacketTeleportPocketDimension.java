/*
 * Handles a client request with no payload that moves the sender between a pocket dimension and
 * the normal world, all on the server. It first takes 150 mana through GrimalManaManager and stops
 * with a message if that fails. It then adds 10 ocular blindness and sends the new total with
 * PacketSyncBlindnessToClient. When the player is outside the pocket, the handler stores their
 * dimension and position in persistent data under the PocketReturn keys and sends them to a fixed
 * point in the pocket level. When the player is inside, it reads those keys back to choose where
 * to return.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.worldgen.dimension.ModDimensions;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

public class PacketTeleportPocketDimension {
    /**
     * The packet has no fields, so both constructors and toBytes do nothing; the server learns
     * everything from the sender.
     */
    public PacketTeleportPocketDimension() {}

    public PacketTeleportPocketDimension(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sender there is no player to charge or move, so the task ends before
            // anything is changed.
            if (player == null) return;

            // Verifica e consome o mana do Grimório
            if (!GrimalManaManager.consumeMana(player, 150)) {
                player.m_5661_(Component.m_237113_("§c⚠ Mana insuficiente para cruzar as dimensões! Requer 150 Mana."), true);
                return;
            }

            // Aplica cegueira ocular e sincroniza com o cliente
            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                // Blindness is added whether the player is entering or leaving the pocket, because
                // it runs before the direction is chosen.
                mana.addOcularBlindness(10);
                Messages.sendToPlayer(new PacketSyncBlindnessToClient(mana.getOcularBlindness()), player);
            });

            ServerLevel currentLevel = player.m_284548_();
            // A dimension counts as the pocket if its key equals POCKET_DIMENSION, or if its
            // location path is pocket_dimension in any namespace.
            boolean isInsidePocket = currentLevel.m_46472_().equals(ModDimensions.POCKET_DIMENSION)
                                  || "pocket_dimension".equals(currentLevel.m_46472_().m_135782_().m_135815_());

            if (isInsidePocket) {
                // Na dimensão de bolso -> retornar ao mundo real
                String returnDimStr = player.getPersistentData().m_128461_("PocketReturnDim");
                // The parse result may be null, and then the lookup is skipped and returnLevel
                // stays null.
                ResourceLocation dimLoc = ResourceLocation.m_135820_(returnDimStr);
                ServerLevel returnLevel = dimLoc != null ? 
                        player.m_20194_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimLoc)) : null;

                // If the saved dimension is unknown or no longer loaded, the player is sent to the
                // level that m_129783_ returns instead.
                if (returnLevel == null) {
                    returnLevel = player.m_20194_().m_129783_();
                }

                double rx = player.getPersistentData().m_128459_("PocketReturnX");
                double ry = player.getPersistentData().m_128459_("PocketReturnY");
                double rz = player.getPersistentData().m_128459_("PocketReturnZ");

                // All three coordinates at zero are read as "nothing saved", so a saved spot at
                // exactly the origin also goes to spawn. For example, a spawn of (10, 64, -3)
                // gives a return point of (10.5, 64, -2.5), the centre of that block.
                if (rx == 0.0 && ry == 0.0 && rz == 0.0) {
                    // Coordenadas de retorno vazias, conduz ao spawn do mundo real
                    BlockPos spawn = returnLevel.m_220360_();
                    rx = spawn.m_123341_() + 0.5;
                    ry = spawn.m_123342_();
                    rz = spawn.m_123343_() + 0.5;
                }

                // Efeito visual e sonoro de partida
                currentLevel.m_8767_(ParticleTypes.f_123789_, 
                        player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 
                        40, 0.5, 0.8, 0.5, 0.1);
                currentLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                        SoundEvents.f_12287_, 
                        SoundSource.PLAYERS, 1.0f, 1.0f);

                // Realiza o teleporte entre dimensões
                player.m_8999_(returnLevel, rx, ry, rz, player.m_146908_(), player.m_146909_());
                player.f_19789_ = 0F;

                // Efeito visual e sonoro de chegada
                returnLevel.m_8767_(ParticleTypes.f_123760_, 
                        rx, ry + 1.0, rz, 40, 0.5, 0.8, 0.5, 0.1);
                returnLevel.m_6263_(null, rx, ry, rz, 
                        SoundEvents.f_12287_, 
                        SoundSource.PLAYERS, 1.0f, 1.0f);

                player.m_5661_(Component.m_237113_("§5§l✦ KAKURIYO! §fRetornando ao plano físico material."), true);
            } else {
                // Salva coordenadas do mundo real antes de cruzar para dentro da dimensão de bolso
                player.getPersistentData().m_128359_("PocketReturnDim", currentLevel.m_46472_().m_135782_().toString());
                player.getPersistentData().m_128347_("PocketReturnX", player.m_20185_());
                player.getPersistentData().m_128347_("PocketReturnY", player.m_20186_());
                player.getPersistentData().m_128347_("PocketReturnZ", player.m_20189_());

                // Na overworld ou outra dimensão -> entrar no pocket dimension
                ServerLevel pocketLevel = ModDimensions.getPocketLevel(player.m_20194_());
                if (pocketLevel != null) {
                    // Efeito visual e sonoro de partida
                    currentLevel.m_8767_(ParticleTypes.f_123789_, 
                            player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 
                            40, 0.5, 0.8, 0.5, 0.1);
                    currentLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                            SoundEvents.f_12287_, 
                            SoundSource.PLAYERS, 1.0f, 1.0f);

                    // Teleporta para o centro da dimensão de bolso
                    player.m_8999_(pocketLevel, 0.5, 67.0, 0.5, player.m_146908_(), player.m_146909_());
                    player.f_19789_ = 0F;

                    // Efeito visual e sonoro de chegada
                    pocketLevel.m_8767_(ParticleTypes.f_123760_, 
                            0.5, 67.5, 0.5, 40, 0.5, 0.8, 0.5, 0.1);
                    pocketLevel.m_6263_(null, 0.5, 67.0, 0.5, 
                            SoundEvents.f_12287_, 
                            SoundSource.PLAYERS, 1.0f, 1.0f);

                    player.m_5661_(Component.m_237113_("§5§l✦ KAKURIYO! §dVocê adentrou sua Dimensão de Bolso."), true);
                }
            }
        });
        // Returns true right away; the teleport itself runs later in the queued task.
        return true;
    }
}
