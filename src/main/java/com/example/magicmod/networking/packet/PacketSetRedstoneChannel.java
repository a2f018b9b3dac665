/*
 * Sets or clears a blood circle's wireless redstone channel on the server at a client's request.
 * Position, channel and role are written in that order, and the decoding constructor reads them
 * back in the same order. The handler runs as queued server work and checks the sender and the
 * position. It claims the circle for the sender if it is unowned, then either disconnects it
 * (empty channel) or tunes it. Transmitters also push their current signal into
 * RedstoneNetworkSavedData.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.block.BloodCircleBlock;
import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.mana.RedstoneNetworkSavedData;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

/**
 * Pacote enviado do cliente para o servidor para registrar ou desconectar um transmissor/receptor 
 * de seu canal de comunicação sem fio.
 */
public class PacketSetRedstoneChannel {
    private final BlockPos pos;
    private final String channel;
    private final boolean isTransmitter;

    public PacketSetRedstoneChannel(BlockPos pos, String channel, boolean isTransmitter) {
        this.pos = pos;
        // Trimming turns a whitespace-only name into an empty one, which the handler treats as a
        // disconnect. The decoding constructor does not trim, so the server uses the string as
        // received.
        this.channel = channel != null ? channel.trim() : "";
        this.isTransmitter = isTransmitter;
    }

    public PacketSetRedstoneChannel(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.channel = buf.m_130277_();
        this.isTransmitter = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(this.pos);
        buf.m_130070_(this.channel);
        buf.writeBoolean(this.isTransmitter);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // As for an open menu, the circle must be within the player's reach (8 blocks).
            if (player == null || this.pos.m_203193_(player.m_20182_()) > 64.0) return;

            ServerLevel world = player.m_284548_();
            BlockEntity be = world.m_7702_(this.pos);

            if (be instanceof BloodCircleBlockEntity circleBe) {
                // Verificação de posse: só o dono (ou um círculo sem dono) pode editar o canal
                if (circleBe.getOwnerUUID() == null || circleBe.getOwnerUUID().equals(player.m_20148_())) {
                    // Ownership is rewritten to the sender on each accepted edit. The first player
                    // to edit an unowned circle therefore becomes its owner, and later requests
                    // from other players are ignored without feedback.
                    circleBe.setOwnerUUID(player.m_20148_());
                    circleBe.setOwnerName(player.m_36316_().getName());
                    // The role is set before the channel branch, so even a disconnect records
                    // whether the request came as a transmitter or a receiver.
                    circleBe.setRedstoneRole(this.isTransmitter ? "TRANSMITTER" : "RECEIVER");

                    if (this.channel.isEmpty()) {
                        // Desconectar o rune
                        circleBe.setRedstoneChannel("");
                        circleBe.setRedstonePowered(false);
                        
                        BlockState state = circleBe.m_58900_();
                        // The state is rewritten and neighbours are notified only when this check
                        // passes, so disconnecting an already unpowered circle causes no block
                        // update.
                        if (state.m_61138_(BloodCircleBlock.POWERED) && state.m_61143_(BloodCircleBlock.POWERED)) {
                            state = state.m_61124_(BloodCircleBlock.POWERED, false);
                            world.m_7731_(this.pos, state, 3);
                            BloodCircleBlock.updateNeighbours(state, world, this.pos);
                        }

                        // Desregistrar do Saved Data
                        if (world.m_7654_() != null) {
                            RedstoneNetworkSavedData network = RedstoneNetworkSavedData.get(world.m_7654_());
                            // Unregistering is keyed by the sender's UUID, the dimension and the
                            // position; the channel name is not passed.
                            network.unregister(player.m_20148_(), world.m_46472_().m_135782_(), this.pos, world.m_7654_());
                        }

                        player.m_5661_(Component.m_237113_("§c✦ Círculo desconectado da rede sem fio."), true);
                        world.m_5594_(null, this.pos, SoundEvents.f_12016_, SoundSource.BLOCKS, 1.0f, 1.0f);
                    } else {
                        // Sintonizar no canal
                        circleBe.setRedstoneChannel(this.channel);

                        // Receivers only store the channel and get a message; nothing is written
                        // to the saved data for them here.
                        if (this.isTransmitter) {
                            // Transmissor: lê o estado do redstone normal adjacente e sincroniza o sinal no Saved Data
                            boolean isEmittingNormalRedstone = world.m_276867_(this.pos);
                            circleBe.setRedstonePowered(isEmittingNormalRedstone);

                            // Atualiza a propriedade POWERED do block state
                            BlockState state = circleBe.m_58900_();
                            if (state.m_61138_(BloodCircleBlock.POWERED)) {
                                boolean currentPowered = state.m_61143_(BloodCircleBlock.POWERED);
                                // The block is written only when the stored POWERED value differs
                                // from the signal just read, so an unchanged state causes no block
                                // update.
                                if (currentPowered != isEmittingNormalRedstone) {
                                    world.m_7731_(this.pos, state.m_61124_(BloodCircleBlock.POWERED, isEmittingNormalRedstone), 3);
                                }
                            }

                            // Atualiza o sinal de rede salvo para os receptores no servidor
                            if (world.m_7654_() != null) {
                                RedstoneNetworkSavedData network = RedstoneNetworkSavedData.get(world.m_7654_());
                                // The stored signal is the one read at tuning time, keyed by owner
                                // UUID, channel, dimension and position. A transmitter tuned while
                                // unpowered stores false.
                                network.setTransmitterSignal(player.m_20148_(), this.channel, world.m_46472_().m_135782_(), this.pos, isEmittingNormalRedstone, world.m_7654_());
                            }

                            player.m_5661_(Component.m_237113_("§c✦ Círculo Transmissor sintonizado no canal: §e" + this.channel), true);
                        } else {
                            player.m_5661_(Component.m_237113_("§9✦ Círculo Receptor sintonizado no canal: §e" + this.channel), true);
                        }

                        // Both tuning paths end with these same two sounds, while the disconnect
                        // path plays a single different sound.
                        world.m_5594_(null, this.pos, SoundEvents.f_12211_.m_203334_(), SoundSource.BLOCKS, 1.0f, 1.4f);
                        world.m_5594_(null, this.pos, SoundEvents.f_276532_, SoundSource.BLOCKS, 0.8f, 1.2f);
                    }
                }
            }
        });
        return true;
    }
}
