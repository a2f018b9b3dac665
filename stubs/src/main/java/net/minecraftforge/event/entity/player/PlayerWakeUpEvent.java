// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.event.entity.player.PlayerWakeUpEvent: only what the mod calls, written from its calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

// Posted when a player leaves a bed. wakeImmediately is false after a full night's sleep;
// updateLevel is true when the level's sleeping state should be updated.
public class PlayerWakeUpEvent extends PlayerEvent {
    private final boolean wakeImmediately;
    private final boolean updateLevel;

    public PlayerWakeUpEvent(Player player, boolean wakeImmediately, boolean updateLevel) {
        super(player);
        this.wakeImmediately = wakeImmediately;
        this.updateLevel = updateLevel;
    }

    public boolean wakeImmediately() {
        return wakeImmediately;
    }

    public boolean updateLevel() {
        return updateLevel;
    }
}
