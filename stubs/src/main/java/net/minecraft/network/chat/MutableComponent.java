// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent: only what the mod calls, written from its calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Equality here is identity, unlike the game's MutableComponent, which counts two components equal
 * when their contents, style and siblings match.
 */
public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public String shown() {
        StringBuilder out = new StringBuilder(text);
        for (Component sibling : siblings) out.append(sibling.shown());
        if (style.m_131182_() != null) out.append(" (").append(style.m_131182_().m_130623_()).append(')');
        return out.toString();
    }

    /** append(String) */
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    /** append(Component) */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.m_131157_(format);
        return this;
    }

    /** withStyle(UnaryOperator<Style>) */
    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }
}
