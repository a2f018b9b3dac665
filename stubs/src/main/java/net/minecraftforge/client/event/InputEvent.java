// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.client.event.InputEvent: Forge-bus events for keyboard and mouse input.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    /** The mouse wheel turned; cancelling it keeps the game from scrolling the hotbar. */
    @Cancelable
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        public MouseScrollingEvent(double scrollDelta) {
            this.scrollDelta = scrollDelta;
        }

        /** Positive when turned away from the user. */
        public double getScrollDelta() {
            return scrollDelta;
        }
    }

    /** A key went down (action 1), repeated (2) or up (0). */
    public static class Key extends InputEvent {
        private final int key;
        private final int scanCode;
        private final int action;
        private final int modifiers;

        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }

        public int getModifiers() {
            return modifiers;
        }
    }
}
