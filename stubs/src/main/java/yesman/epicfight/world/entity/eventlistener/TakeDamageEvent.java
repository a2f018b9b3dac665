// Stand-in for Epic Fight's yesman.epicfight.world.entity.eventlistener.TakeDamageEvent: only what the mod calls, written from its calls.
package yesman.epicfight.world.entity.eventlistener;

import net.minecraft.world.damagesource.DamageSource;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public abstract class TakeDamageEvent extends PlayerEvent<ServerPlayerPatch> {
    private final DamageSource damageSource;

    protected TakeDamageEvent(ServerPlayerPatch playerPatch, DamageSource damageSource) {
        super(playerPatch);
        this.damageSource = damageSource;
    }

    public DamageSource getDamageSource() {
        return damageSource;
    }

    /** The player is about to be hurt by an attack; cancelling it stops the damage. */
    public static class Attack extends TakeDamageEvent {
        public Attack(ServerPlayerPatch playerPatch, DamageSource damageSource) {
            super(playerPatch, damageSource);
        }
    }
}
