// Stand-in for Epic Fight's yesman.epicfight.world.entity.eventlistener.PlayerEvent: only what the mod calls, written from its calls.
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public abstract class PlayerEvent<T extends PlayerPatch<?>> {
    private final T playerPatch;
    private boolean canceled;

    protected PlayerEvent(T playerPatch) {
        this.playerPatch = playerPatch;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
