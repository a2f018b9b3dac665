/*
 * Links the ocular eye item and the mana system to the optional Epic Fight mod, and falls back to
 * vanilla player state when Epic Fight is absent, not in Epic Fight mode, or throws. Every Epic
 * Fight call sits behind isLoaded and a catch of Throwable. registerEpicFightListeners hooks
 * damage and stamina events for one player, and both hooks depend on isWithinParryWindow.
 * tryAutoDodge spends mana together with either Epic Fight stamina and a roll animation, or a
 * vanilla backward hop.
 */
package com.example.magicmod.compat.epicfight;

import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.GrimalManaManager;
import com.example.magicmod.mana.PlayerMana;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.StaminaConsumeEvent;
import yesman.epicfight.world.entity.eventlistener.TakeDamageEvent;

public class EpicFightCompat {

    /**
     * Fixed listener ids, so each of the two ocular listeners is registered under its own key in
     * the player's Epic Fight event listener.
     */
    public static final UUID OCULAR_PARRY_EVENT_UUID = UUID.fromString("c0c41a10-0000-4000-8000-000000000001");
    public static final UUID OCULAR_STAMINA_EVENT_UUID = UUID.fromString("c0c41a10-0000-4000-8000-000000000002");

    public static final int AUTO_DODGE_MANA_COST = 400;
    public static final float AUTO_DODGE_STAMINA_COST = 5.0F;
    /**
     * Inclusive upper bound on how many ticks into a guard or item use still count as a parry.
     */
    public static final int PARRY_WINDOW_TICKS = 8;

    public static boolean isLoaded() {
        return ModList.get().isLoaded("epicfight");
    }

    /**
     * Adds 0.08 stamina per call, capped at the maximum. With max 15 and current 14.95 the result
     * is 15, and a full bar is left untouched. Only a patch in Epic Fight mode is affected.
     */
    public static void applyStaminaRegenBonus(Player player) {
        if (!isLoaded()) return;
        try {
            PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
            if (patch != null && patch.isEpicFightMode()) {
                float maxStamina = patch.getMaxStamina();
                float currentStamina = patch.getStamina();
                if (currentStamina < maxStamina) {
                    patch.setStamina(Math.min(maxStamina, currentStamina + 0.08F));
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * A patch in Epic Fight mode decides on its own: the player must hold a guard skill charged
     * for 1 to 8 ticks, so 0 or 9 ticks returns false. With no patch, outside Epic Fight mode or
     * after an exception, the vanilla check applies instead, which needs an item in use for 1 to 8
     * ticks.
     */
    public static boolean isWithinParryWindow(Player player) {
        if (isLoaded()) {
            try {
                PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
                if (patch != null && patch.isEpicFightMode()) {
                    if (!patch.isHoldingAny() || !(patch.getHoldingSkill() instanceof GuardSkill)) return false;
                    int chargingTicks = patch.getSkillChargingTicks();
                    return chargingTicks > 0 && chargingTicks <= PARRY_WINDOW_TICKS;
                }
            } catch (Throwable ignored) {}
        }
        
        // Fallback for Vanilla or non-Epic Fight scenarios
        if (player.m_6117_()) {
            int useTicks = player.m_21252_();
            return useTicks > 0 && useTicks <= PARRY_WINDOW_TICKS;
        }
        return false;
    }

    /**
     * Both listeners capture this player and check on every event that an active ocular of stage 3
     * or higher is equipped and the parry window is open. If the eye is removed or deactivated,
     * they stay registered but do nothing.
     */
    public static void registerEpicFightListeners(ServerPlayer player) {
        if (!isLoaded()) return;
        try {
            ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
            if (patch != null && patch.getEventListener() != null) {
                patch.getEventListener().addEventListener(
                        PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_ATTACK,
                        OCULAR_PARRY_EVENT_UUID,
                        (TakeDamageEvent.Attack event) -> {
                            ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(player);
                            if (!eye.m_41619_() && CrimsonInsightEyeItem.isActive(eye)
                                    && CrimsonInsightEyeItem.getStage(eye) >= 3
                                    && isWithinParryWindow(player)) {
                                // Cancelling the attack event stops the hit. The attacker taken
                                // from the damage source may be null or not a living entity, and
                                // triggerParryEffects only pushes it in the living case.
                                event.setCanceled(true);
                                Entity attacker = event.getDamageSource().m_7639_();
                                triggerParryEffects(player, attacker);
                            }
                        }
                );
                patch.getEventListener().addEventListener(
                        PlayerEventListener.EventType.STAMINA_CONSUME_EVENT,
                        OCULAR_STAMINA_EVENT_UUID,
                        (StaminaConsumeEvent event) -> {
                            ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(player);
                            if (!eye.m_41619_() && CrimsonInsightEyeItem.isActive(eye)
                                    && CrimsonInsightEyeItem.getStage(eye) >= 3
                                    && isWithinParryWindow(player)) {
                                // Any stamina cost during the parry window becomes zero, so the
                                // guard that produced the parry costs nothing.
                                event.setAmount(0.0F);
                            }
                        }
                );
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Unlike isWithinParryWindow, vanilla shield blocking or using any item returns true before
     * Epic Fight is consulted. With Epic Fight loaded, the player must also be in Epic Fight mode
     * and holding a guard skill.
     */
    public static boolean isPlayerGuarding(Player player) {
        // Vanilla shield blocking or any item use also counts as guarding
        if (player.m_21254_() || player.m_6117_()) {
            return true;
        }
        
        if (isLoaded()) {
            try {
                PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
                if (patch == null || !patch.isEpicFightMode()) return false;
                return patch.isHoldingAny() && patch.getHoldingSkill() instanceof GuardSkill;
            } catch (Throwable ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Shows an action-bar message and plays two sounds at the player. On a server level it also
     * sends two particle bursts at eye height, 16 and 10 particles.
     */
    public static void triggerParryEffects(Player player, Entity attacker) {
        player.m_5661_(Component.m_237113_("§4§l✦ DEFLEXÃO PERFEITA! §fGolpe repelido e oponente desestabilizado."), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 1.0F);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11668_, SoundSource.PLAYERS, 0.5F, 1.8F);
        // The direction given is player position minus attacker position, which pushes the
        // attacker away from the player at strength 1.0. Setting the flag on the next line makes
        // the new motion get sent to clients.
        if (attacker instanceof LivingEntity livingAttacker) {
            livingAttacker.m_147240_(1.0D, player.m_20185_() - livingAttacker.m_20185_(), player.m_20189_() - livingAttacker.m_20189_());
            livingAttacker.f_19864_ = true;
        }
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123797_, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                    16, 0.4D, 0.4D, 0.4D, 0.1D);
            serverLevel.m_8767_(ParticleTypes.f_123808_, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                    10, 0.3D, 0.3D, 0.3D, 0.05D);
        }
    }

    /**
     * Mana is only checked at the start and is spent once a dodge is committed. Players flagged
     * EclipseIntangible, and any non-server player, never dodge. In Epic Fight mode, a player
     * lacking 5 stamina gets no dodge and never reaches the vanilla path.
     */
    public static boolean tryAutoDodge(Player player, PlayerMana mana) {
        if (!(player instanceof ServerPlayer serverPlayer)) return false;
        if (player.getPersistentData().m_128471_("EclipseIntangible")) return false;
        if (!GrimalManaManager.hasEnoughMana(player, AUTO_DODGE_MANA_COST)) return false;

        if (isLoaded()) {
            try {
                ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(serverPlayer, ServerPlayerPatch.class);
                if (patch != null && patch.isEpicFightMode()) {
                    if (!patch.hasStamina(AUTO_DODGE_STAMINA_COST)) return false;
                    // Stamina is deducted before mana is consumed and before the animation plays.
                    // If a later call throws, the catch falls through to the vanilla path below.
                    patch.setStamina(patch.getStamina() - AUTO_DODGE_STAMINA_COST);
                    GrimalManaManager.consumeMana(player, AUTO_DODGE_MANA_COST);
                    patch.playAnimationSynchronized(Animations.BIPED_ROLL_BACKWARD, 0.0F);
                    return true;
                }
            } catch (Throwable ignored) {}
        }

        // The vanilla dodge needs a food level of at least 10, sets 20 ticks of invulnerability
        // time and sets motion opposite the horizontal look direction. Looking along (0, 0, 1)
        // gives motion (0, 0.2, -0.6).
        if (player.m_36324_().m_38702_() >= 10) {
            GrimalManaManager.consumeMana(player, AUTO_DODGE_MANA_COST);
            player.f_19802_ = 20;
            Vec3 look = player.m_20154_();
            player.m_20334_(-look.f_82479_ * 0.6D, 0.2D, -look.f_82481_ * 0.6D);
            player.f_19864_ = true;
            return true;
        }

        return false;
    }
}
