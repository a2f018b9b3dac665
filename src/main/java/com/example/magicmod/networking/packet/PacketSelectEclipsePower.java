/*
 * Applies a client's choice of eclipse power on the server. The id travels as a single string, and
 * both the write and the read pass 64, so the two sides stay matched. Handling is queued as server
 * work. There the id is stored in the sender's mana capability and in the equipped eye's tag under
 * "EclipsePower", then a sound plays and a message names the chosen power.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.PlayerManaProvider;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class PacketSelectEclipsePower {
    private final String powerId;

    /**
     * A null id falls back to "chamas_negras"; the buffer constructor has no such fallback, so a
     * received id is kept exactly as read.
     */
    public PacketSelectEclipsePower(String powerId) { this.powerId = powerId != null ? powerId : "chamas_negras"; }
    public PacketSelectEclipsePower(FriendlyByteBuf buf) { this.powerId = buf.m_130136_(64); }

    public void toBytes(FriendlyByteBuf buf)      { buf.m_130072_(powerId, 64); }
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // Atualiza o capability
            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                mana.setSelectedEclipsePower(powerId);
            });

            // Atualiza a NBT do Olho equipado
            ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(player);
            // The capability above is updated whether or not this check passes; only the write to
            // the eye's tag depends on it.
            if (!eye.m_41619_()) {
                eye.m_41784_().m_128359_("EclipsePower", powerId);
            }

            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.2F);

            String powerName = CrimsonInsightEyeItem.getEclipsePowerDisplayName(powerId);
            player.m_5661_(
                Component.m_237113_("§4§l✦ PODER DO ECLIPSE SINTONIZADO! §f" +
                    powerName + " selecionado para o Olho."),
                true
            );
        });
        // Returns true as soon as the work is queued, before the queued work has run.
        return true;
    }
}
