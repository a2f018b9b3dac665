/*
 * Links each player to one living target and each target to one player, using two static maps kept
 * as mirrors so either side is found in one lookup. createBond makes a link and breakBond removes
 * it, optionally telling the player. tickPlayerBond, run per player, breaks the link when the
 * target is missing or dead, too far away, or in another dimension without the cross-dimension
 * allowance, and draws a particle tether. handleLivingDamage moves half of qualifying damage
 * across the link, charging the player mana for it, and breaks the link when mana is short. The
 * links live only in this class's static fields.
 */
package com.example.magicmod.mana;

import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketSyncManaToClient;
import com.example.magicmod.util.SpellHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.joml.Vector3f;

public class EmpathicBondManager {

    /**
     * Every entry here has its inverse in TARGET_TO_PLAYER; each writer updates both maps.
     */
    private static final Map<UUID, UUID> PLAYER_TO_TARGET = new ConcurrentHashMap<>();
    private static final Map<UUID, UUID> TARGET_TO_PLAYER = new ConcurrentHashMap<>();
    // Entities currently receiving shared damage, so the transfer does not bounce back
    private static final Set<UUID> TRANSFERRING_DAMAGE = Collections.synchronizedSet(new HashSet<>());

    /**
     * Returns early when the m_5776_ level check holds, before the casts to ServerLevel below.
     */
    public static void createBond(Player player, LivingEntity target) {
        if (player == null || target == null || player.m_9236_().m_5776_()) return;

        // Drops this player's earlier link without a message, so one player never holds two.
        breakBond(player.m_20148_(), (ServerLevel) player.m_9236_(), false, null);
        
        // A target already linked to another player is taken over; that player's link is removed
        // without notice.
        if (TARGET_TO_PLAYER.containsKey(target.m_20148_())) {
            UUID oldPlayerUUID = TARGET_TO_PLAYER.remove(target.m_20148_());
            PLAYER_TO_TARGET.remove(oldPlayerUUID);
        }

        PLAYER_TO_TARGET.put(player.m_20148_(), target.m_20148_());
        TARGET_TO_PLAYER.put(target.m_20148_(), player.m_20148_());

        ServerLevel sLevel = (ServerLevel) player.m_9236_();
        player.m_5661_(Component.m_237113_("§cVínculo Empático conectado com " + target.m_7755_().getString() + "!"), true);
        
        sLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.2f);
        sLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.8f, 1.8f);
        
        renderTetherParticles(sLevel, player, target);
    }

    /**
     * Has no effect on the maps when the player has no link. The reverse entry is removed through
     * the target UUID found in the forward map.
     */
    public static void breakBond(UUID playerUUID, ServerLevel level, boolean notify, String reason) {
        UUID targetUUID = PLAYER_TO_TARGET.remove(playerUUID);
        if (targetUUID != null) {
            TARGET_TO_PLAYER.remove(targetUUID);
        }

        // The reason is shown with a sound at the player, when the player is online and a level
        // is given.
        if (notify && level != null) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(playerUUID);
            if (player != null) {
                player.m_5661_(Component.m_237113_(reason), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.8f, 1.5f);
            }
        }
    }

    public static void tickPlayerBond(Player player) {
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        UUID targetUUID = PLAYER_TO_TARGET.get(player.m_20148_());
        if (targetUUID == null) return;

        ServerLevel level = serverPlayer.m_284548_();
        // findTarget searches other levels only when the cross-dimension allowance applies.
        Entity targetEntity = findTarget(player, level, targetUUID);

        // A UUID that no longer resolves, or a target failing m_6084_, ends the link with a
        // message.
        if (targetEntity == null || !targetEntity.m_6084_()) {
            breakBond(player.m_20148_(), level, true, "§cO Vínculo Empático foi rompido (alvo eliminado ou inacessível)!");
            return;
        }

        if (targetEntity instanceof LivingEntity livingTarget) {
            // Distance is measured only when both are in the same dimension; across dimensions the
            // allowance alone decides.
            boolean sameDim = player.m_9236_().m_46472_().equals(targetEntity.m_9236_().m_46472_());

            if (!sameDim) {
                if (!SpellHelper.allowsCrossDimensionBond(player)) {
                    breakBond(player.m_20148_(), level, true, "§cO Vínculo Empático foi rompido ao trocar de dimensão!");
                    return;
                }
            } else {
                double distance = player.m_20270_(livingTarget);
                double maxDist = SpellHelper.getMaxBondDistance(player);

                if (distance > maxDist) {
                    // The limit is cut to an int for the message, so a maxDist of 32.7 shows as
                    // 32.
                    breakBond(player.m_20148_(), level, true, "§cO Vínculo Empático foi rompido por distância (" + (int)maxDist + " blocos)!");
                    return;
                }
            }

            // Tether particles on even ticks only, halving the spawn rate, and only within one
            // dimension.
            if (sameDim && player.f_19797_ % 2 == 0) {
                renderTetherParticles(level, player, livingTarget);
            }
        } else {
            // Reached when the UUID resolves to an entity that is not a LivingEntity.
            breakBond(player.m_20148_(), level, true, "§cO Vínculo Empático foi desfeito!");
        }
    }

    /** The target in the player's level, or with the cross-dimension bond in any level. */
    private static Entity findTarget(Player player, ServerLevel level, UUID targetUUID) {
        // The player's own level is tried first. When allowed, every server level is searched,
        // including that one again.
        Entity target = level.m_8791_(targetUUID);
        if (target != null || !SpellHelper.allowsCrossDimensionBond(player)) return target;
        for (ServerLevel other : level.m_7654_().m_129785_()) {
            target = other.m_8791_(targetUUID);
            if (target != null) return target;
        }
        return null;
    }

    private static void renderTetherParticles(ServerLevel level, Player player, LivingEntity target) {
        Vec3 start = player.m_20299_(1.0F).m_82492_(0.0, 0.2, 0.0);
        Vec3 end = target.m_20299_(1.0F).m_82492_(0.0, 0.2, 0.0);
        
        Vec3 dir = end.m_82546_(start);
        double totalDist = dir.m_82553_();
        // Under 0.01 blocks apart nothing is drawn, which also avoids dividing by a near-zero
        // length.
        if (totalDist <= 0.01) return;
        
        // 2.5 points per block with a minimum of 5, and the loop is inclusive: 10 blocks gives 25
        // steps and 26 particles; 1 block gives 6 particles.
        int points = Math.max(5, (int)(totalDist * 2.5));
        for (int i = 0; i <= points; i++) {
            double progress = (double) i / points;
            Vec3 pos = start.m_82549_(dir.m_82490_(progress));
            level.m_8767_(new DustParticleOptions(new Vector3f(0.85f, 0.05f, 0.05f), 0.7f), pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.02, 0.02, 0.02, 0.0);
        }
    }

    public static void handleLivingDamage(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;

        // A victim in this set is taking a transferred share, which is applied whole, with no
        // further split or mana charge.
        if (TRANSFERRING_DAMAGE.contains(victim.m_20148_())) return;

        DamageSource source = event.getSource();
        // Ignored damage types reach the victim unchanged and cost nothing.
        if (isIgnoredDamageType(source)) return;

        float incomingDamage = event.getAmount();
        // Damage of 0.1 or less is never shared.
        if (incomingDamage <= 0.1f) return;

        if (victim instanceof Player player && PLAYER_TO_TARGET.containsKey(player.m_20148_())) {
            UUID targetUUID = PLAYER_TO_TARGET.get(player.m_20148_());
            // If the target cannot be found or fails m_6084_, the player takes full damage and the
            // link stays until the tick check.
            Entity targetEntity = findTarget(player, level, targetUUID);
            
            if (targetEntity instanceof LivingEntity livingTarget && livingTarget.m_6084_()) {
                // Half moves across: 8 incoming moves 4 and leaves 4, with a raw cost of ceil(4 ×
                // 5) = 20 before SpellHelper adjusts it; 0.15 incoming gives ceil(0.375) = 1.
                float transferred = incomingDamage * 0.50f;

                int rawCost = Math.max(1, (int) Math.ceil(transferred * 5.0f));
                int manaCost = SpellHelper.getModifiedMaintenanceCost(player, rawCost);

                // A one-element array lets the lambda set the flag. If the capability is absent
                // the flag stays false and the link breaks.
                boolean[] hasMana = {false};
                player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                    if (mana.getMana() >= manaCost) {
                        mana.subMana(manaCost);
                        if (player instanceof ServerPlayer sp) {
                            Messages.sendToPlayer(new PacketSyncManaToClient(mana), sp);
                        }
                        hasMana[0] = true;
                    }
                });

                // When mana is short the link breaks and this hit lands in full on the victim.
                if (!hasMana[0]) {
                    breakBond(player.m_20148_(), level, true, "§cO Vínculo Empático quebrou por falta de mana!");
                    return;
                }

                event.setAmount(incomingDamage - transferred);

                // The target is marked before it is hit, so the handler skips it on re-entry;
                // finally clears the mark even if the hit throws.
                TRANSFERRING_DAMAGE.add(livingTarget.m_20148_());
                try {
                    livingTarget.m_6469_(level.m_269111_().m_269425_(), transferred);
                    level.m_8767_(new DustParticleOptions(new Vector3f(0.9f, 0.0f, 0.0f), 1.2f), livingTarget.m_20185_(), livingTarget.m_20186_() + 1.0, livingTarget.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);
                    level.m_5594_(null, livingTarget.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS, 0.8f, 1.1f);
                } finally {
                    TRANSFERRING_DAMAGE.remove(livingTarget.m_20148_());
                }
            }
        } 
        else if (TARGET_TO_PLAYER.containsKey(victim.m_20148_())) {
            UUID playerUUID = TARGET_TO_PLAYER.get(victim.m_20148_());
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(playerUUID);
            
            if (player != null && player.m_6084_()) {
                float transferred = incomingDamage * 0.50f;

                int rawCost = Math.max(1, (int) Math.ceil(transferred * 5.0f));
                int manaCost = SpellHelper.getModifiedMaintenanceCost(player, rawCost);

                boolean[] hasMana = {false};
                player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                    if (mana.getMana() >= manaCost) {
                        mana.subMana(manaCost);
                        Messages.sendToPlayer(new PacketSyncManaToClient(mana), player);
                        hasMana[0] = true;
                    }
                });

                if (!hasMana[0]) {
                    breakBond(player.m_20148_(), level, true, "§cO Vínculo Empático quebrou por falta de mana!");
                    return;
                }

                event.setAmount(incomingDamage - transferred);

                // The same guard as above, set on the player this time.
                TRANSFERRING_DAMAGE.add(player.m_20148_());
                try {
                    player.m_6469_(level.m_269111_().m_269425_(), transferred);
                    level.m_8767_(new DustParticleOptions(new Vector3f(0.9f, 0.0f, 0.0f), 1.2f), player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS, 0.8f, 1.1f);
                } finally {
                    TRANSFERRING_DAMAGE.remove(player.m_20148_());
                }
            }
        }
    }

    /**
     * A null source is not ignored. A match on any of the three tags or five types skips sharing.
     */
    private static boolean isIgnoredDamageType(DamageSource source) {
        if (source == null) return false;
        return source.m_269533_(DamageTypeTags.f_268745_) || 
               source.m_269533_(DamageTypeTags.f_268549_) ||
               source.m_269533_(DamageTypeTags.f_268738_) ||
               source.m_276093_(DamageTypes.f_268612_) ||
               source.m_276093_(DamageTypes.f_268724_) ||
               source.m_276093_(DamageTypes.f_268546_) ||
               source.m_276093_(DamageTypes.f_268631_) ||
               source.m_276093_(DamageTypes.f_268468_);
    }
}
