// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.HoverEvent: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public static class Action<T> {
        /** SHOW_TEXT */
        public static final Action<Component> f_130831_ = new Action<>();
    }
}
