// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.event.entity.player.PlayerXpEvent: only what the mod calls, written from its calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerXpEvent extends PlayerEvent {
    public PlayerXpEvent(Player player) {
        super(player);
    }

    // Posted when a player collects XP points; the amount may be changed, and cancelling gives none.
    @Cancelable
    public static class XpChange extends PlayerXpEvent {
        private int amount;

        public XpChange(Player player, int amount) {
            super(player);
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
