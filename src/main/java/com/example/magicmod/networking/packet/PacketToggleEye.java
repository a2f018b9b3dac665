/*
 * Client-to-server request with no payload that switches the sender's equipped crimson eyes and
 * reports the result as a status message. All work runs on the server thread once the sender is
 * known.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Empty request to switch the equipped crimson eyes on or off. The new state is the opposite of
 * the first equipped eye's, and it is written to every equipped eye.
 */
public class PacketToggleEye {
    public PacketToggleEye() {}

    public PacketToggleEye(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player there is nothing to toggle.
            if (player == null) return;

            ItemStack equippedEye = CrimsonInsightEyeItem.findEquippedOcular(player);
            // When no eye is found, the player gets a red notice and no state changes.
            if (equippedEye.m_41619_()) {
                player.m_5661_(Component.m_237113_("§c✦ Você precisa de Olhos Carmesins equipados no slot Ocular para ativá-los!"), true);
                return;
            }

            // The state is read from one eye and written to all, so a mixed set ends up uniform:
            // if the first eye is on, every eye is switched off.
            boolean active = !CrimsonInsightEyeItem.isActive(equippedEye);
            CrimsonInsightEyeItem.setAllEquippedActive(player, active);
            if (active) {
                // The drain shown comes from the first eye's stage, even if other equipped eyes
                // have different stages.
                int drain = CrimsonInsightEyeItem.getManaDrainPerSecond(CrimsonInsightEyeItem.getStage(equippedEye));
                player.m_5661_(Component.m_237113_("§a✦ Olho Carmesim ativado! §7(" + drain + " Mana/s)"), true);
            } else {
                player.m_5661_(Component.m_237113_("§7✦ Olho Carmesim desativado."), true);
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
