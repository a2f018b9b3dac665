// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.ClickEvent: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    /** getValue: the command a click runs */
    public String m_130623_() {
        return value;
    }

    public enum Action { OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD }
}
