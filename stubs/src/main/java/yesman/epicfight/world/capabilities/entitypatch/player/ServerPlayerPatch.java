// Stand-in for Epic Fight's yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch: only what the mod calls, written from its calls.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener.EventType;
import yesman.epicfight.world.entity.eventlistener.StaminaConsumeEvent;
import yesman.epicfight.world.entity.eventlistener.TakeDamageEvent;

public class ServerPlayerPatch extends PlayerPatch<ServerPlayer> {
    /** The stamina a guard spends to block one hit: the stand-in's own figure. */
    private static final float GUARD_STAMINA_COST = 3.0F;

    /**
     * Stand-in only, Epic Fight's part when this player is attacked: a guard held in battle mode
     * blocks the hit, spending stamina (its listeners may change the cost; a cancel spends none) while
     * the stamina lasts; then the attack listeners may cancel the hit. True when the hit is stopped.
     */
    public boolean onAttacked(DamageSource source) {
        boolean blocked = false;
        if (isEpicFightMode() && getHoldingSkill() instanceof GuardSkill) {
            StaminaConsumeEvent cost = new StaminaConsumeEvent(this, GUARD_STAMINA_COST);
            boolean free = getEventListener().triggerEvents(EventType.STAMINA_CONSUME_EVENT, cost);
            blocked = free || hasStamina(cost.getAmount());
            if (blocked && !free) setStamina(getStamina() - cost.getAmount());
        }
        return getEventListener().triggerEvents(EventType.TAKE_DAMAGE_EVENT_ATTACK, new TakeDamageEvent.Attack(this, source)) || blocked;
    }
}
