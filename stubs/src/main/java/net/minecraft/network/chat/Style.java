// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Style: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.EnumSet;
import java.util.Set;

/** Immutable: each with... call returns a changed copy. */
public class Style {
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class), null, null);

    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, Set<ChatFormatting> formats, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.formats = formats;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /** getClickEvent */
    public ClickEvent m_131182_() {
        return clickEvent;
    }

    /** withClickEvent */
    public Style m_131142_(ClickEvent event) {
        return new Style(color, formats, event, hoverEvent);
    }

    /** withHoverEvent */
    public Style m_131144_(HoverEvent event) {
        return new Style(color, formats, clickEvent, event);
    }

    /** applyFormat: a colour replaces the colour, a format is added, RESET clears everything. */
    public Style m_131157_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return f_131099_;
        }
        if (!format.m_126661_()) {
            return new Style(format, formats, clickEvent, hoverEvent);
        }
        Set<ChatFormatting> more = EnumSet.noneOf(ChatFormatting.class);
        more.addAll(formats);
        more.add(format);
        return new Style(color, more, clickEvent, hoverEvent);
    }
}
