// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text: this component's own text followed by its siblings'. */
    String getString();

    /** Stand-in only: the text as the console shows it, a clickable part followed by the command its click runs. */
    default String shown() {
        return getString();
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** translatable: no language files exist, so the text is the key, as the game shows a missing key. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }
}
