// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font: only what the mod calls, written from its calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** A fixed-width font: 6 pixels per visible character; "§x" formatting codes take no width. */
public class Font {
    private static final int CHAR_WIDTH = 6;

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width */
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int len = Character.charCount(cp);
            if (cp == '\u00a7' && i + len < text.length()) {
                i += len + Character.charCount(text.codePointAt(i + len));
                continue;
            }
            width += CHAR_WIDTH;
            i += len;
        }
        return width;
    }

    /** width of a component's text */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** plainSubstrByWidth: the longest start of the text that fits in maxWidth. */
    public String m_92834_(String text, int maxWidth) {
        int end = 0;
        while (end < text.length()) {
            int next = end + Character.charCount(text.codePointAt(end));
            if (m_92895_(text.substring(0, next)) > maxWidth) break;
            end = next;
        }
        return text.substring(0, end);
    }
}
