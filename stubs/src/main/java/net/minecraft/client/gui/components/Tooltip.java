// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.Tooltip: only what the mod calls, written from its calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    /** create */
    public static Tooltip m_257550_(Component message) {
        return new Tooltip(message);
    }

    /** Stand-in only: the tooltip's text. */
    public Component getMessage() {
        return message;
    }
}
