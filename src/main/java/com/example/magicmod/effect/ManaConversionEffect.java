/*
 * Trades health for mana on each pulse, which happens when the remaining duration is divisible by
 * 20. It damages the carrier, adds mana through the mana capability and, for a ServerPlayer, syncs
 * the whole mana state to the client. Everything runs only off the client side.
 */
package com.example.magicmod.effect;

import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketSyncManaToClient;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class ManaConversionEffect extends MobEffect {
    public ManaConversionEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        if (!livingEntity.m_9236_().m_5776_()) {
            // Amplifier 0 costs 2.0 damage for 30 mana; any amplifier of 1 or more costs 3.0 for
            // 60.
            float damage = amplifier >= 1 ? 3.0f : 2.0f;
            int manaGain = amplifier >= 1 ? 60 : 30;
            
            // Damage is applied before the mana is added, and the mana gain does not depend on
            // whether the damage actually landed.
            livingEntity.m_6469_(livingEntity.m_9236_().m_269111_().m_269425_(), damage);
            
            livingEntity.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                mana.addMana(manaGain);
                if (livingEntity instanceof ServerPlayer serverPlayer) {
                    Messages.sendToPlayer(new PacketSyncManaToClient(mana), serverPlayer);
                }
            });
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0; // Daño y ganancia de maná cada segundo
    }
}
