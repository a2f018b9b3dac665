// Stand-in for Epic Fight's yesman.epicfight.world.entity.eventlistener.StaminaConsumeEvent: only what the mod calls, written from its calls.
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** The stamina about to be spent; listeners may change the amount. */
public class StaminaConsumeEvent extends PlayerEvent<PlayerPatch<?>> {
    private float amount;

    public StaminaConsumeEvent(PlayerPatch<?> playerPatch, float amount) {
        super(playerPatch);
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
