/*
 * Healing pulse that runs server-side every 20 ticks of remaining duration. It heals the carrier
 * and lowers the ocular blindness held in the mana capability, syncing the new value to that
 * player's client. When the carrier is a Player, a flat heal and the same blindness reduction also
 * reach other non-hostile entities in a box around it. The box size is scaled by SpellHelper's
 * spatial range multiplier. Monster subclasses, withers and ender dragons are never affected.
 */
package com.example.magicmod.effect;

import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketSyncBlindnessToClient;
import com.example.magicmod.util.SpellHelper;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class HealingAuraEffect extends MobEffect {
    public HealingAuraEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        if (!livingEntity.m_9236_().m_5776_()) {
            // Healing base de 2 * nivel
            livingEntity.m_5634_(2.0F * (amplifier + 1));
            
            // Limpieza de ceguera para el jugador original
            if (livingEntity instanceof ServerPlayer sPlayer) {
                // Blindness drops by 10 per pulse only while it is above zero, and the sync packet
                // is sent only after a reduction; if the capability is absent nothing happens.
                sPlayer.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                    if (mana.getOcularBlindness() > 0) {
                        mana.subOcularBlindness(10);
                        Messages.sendToPlayer(new PacketSyncBlindnessToClient(mana.getOcularBlindness()), sPlayer);
                    }
                });
            }
            
            if (livingEntity.m_9236_() instanceof ServerLevel serverLevel) {
                // Partículas sobre el jugador original
                serverLevel.m_8767_(ParticleTypes.f_123750_, livingEntity.m_20185_(), livingEntity.m_20186_() + 1.0, livingEntity.m_20189_(), 3, 0.2, 0.2, 0.2, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123748_, livingEntity.m_20185_(), livingEntity.m_20186_() + 0.5, livingEntity.m_20189_(), 15, 0.4, 0.4, 0.4, 0.05);

                // Only Player carriers spread the aura; other living entities get just the self
                // heal and particles.
                if (livingEntity instanceof Player player) {
                    float spatialMult = SpellHelper.getSpatialRangeMultiplier(player);
                    // Radio base de 4, o 6 con amplificador 1 o más
                    double baseRadius = amplifier >= 1 ? 6.0 : 4.0;
                    // Example: amplifier 1 with a multiplier of 1.5 gives a radius of 9.0, which
                    // grows the player's bounding box by 9 on every axis, so the area is a box
                    // rather than a sphere.
                    double finalRadius = baseRadius * spatialMult;

                    AABB healArea = player.m_20191_().m_82400_(finalRadius);
                    // The filter drops the carrier and every Monster, WitherBoss or EnderDragon;
                    // other players, animals and neutral mobs are included.
                    List<LivingEntity> healTargets = serverLevel.m_6443_(LivingEntity.class, healArea, 
                        e -> e != player && !(e instanceof Monster) 
                            && !(e instanceof WitherBoss) 
                            && !(e instanceof EnderDragon));
                    
                    for (LivingEntity target : healTargets) {
                        // Allies always get a flat 2.0, whatever the amplifier.
                        target.m_5634_(2.0F);
                        
                        if (target instanceof ServerPlayer allyPlayer) {
                            allyPlayer.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                                if (mana.getOcularBlindness() > 0) {
                                    mana.subOcularBlindness(10);
                                    Messages.sendToPlayer(new PacketSyncBlindnessToClient(mana.getOcularBlindness()), allyPlayer);
                                }
                            });
                        }
                        
                        serverLevel.m_8767_(ParticleTypes.f_123750_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 3, 0.2, 0.2, 0.2, 0.0);
                        serverLevel.m_8767_(ParticleTypes.f_123748_, target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(), 15, 0.4, 0.4, 0.4, 0.05);
                    }
                }
            }
        }
    }

    /**
     * Pulse timing follows the remaining duration, not the entity's age, so pulses fall on
     * multiples of 20 counted down from the applied duration.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0; // Cura y limpia ceguera cada 1 segundo
    }
}
