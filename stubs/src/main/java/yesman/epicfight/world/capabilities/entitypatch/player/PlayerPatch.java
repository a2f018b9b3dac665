// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch: only what the mod calls, written from its calls.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/** Starts in vanilla mode, with full stamina and no skill held. */
public abstract class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private final PlayerEventListener eventListener = new PlayerEventListener();
    private boolean epicFightMode;
    private final float maxStamina = 15.0F;
    private float stamina = maxStamina;
    private Skill holdingSkill;
    private int skillChargingTicks;

    public PlayerEventListener getEventListener() {
        return eventListener;
    }

    public boolean isEpicFightMode() {
        return epicFightMode;
    }

    // Stand-in only: the player's switch between vanilla and Epic Fight (battle) mode.
    public void setEpicFightMode(boolean epicFightMode) {
        this.epicFightMode = epicFightMode;
    }

    public float getMaxStamina() {
        return maxStamina;
    }

    public float getStamina() {
        return stamina;
    }

    /** Kept within 0..max. */
    public void setStamina(float value) {
        stamina = Math.max(0.0F, Math.min(maxStamina, value));
    }

    public boolean hasStamina(float amount) {
        return stamina >= amount;
    }

    public boolean isHoldingAny() {
        return holdingSkill != null;
    }

    public Skill getHoldingSkill() {
        return holdingSkill;
    }

    public int getSkillChargingTicks() {
        return skillChargingTicks;
    }

    // Stand-in only: the player holds Epic Fight's guard skill (charging from 0) or lets it go.
    public void holdGuard(boolean hold) {
        holdingSkill = hold ? new GuardSkill() : null;
        skillChargingTicks = 0;
    }

    /** Each tick a held skill charges one tick more. */
    public void tick() {
        if (holdingSkill != null) skillChargingTicks++;
    }
}
