// Stand-in for Minecraft 1.20.1's net.minecraft.ChatFormatting: only what the mod calls, written from its calls.
package net.minecraft;

/** The 16 colours and 6 formats, each with its code; toString() is "§" + code, for use inside text. */
public enum ChatFormatting {
    BLACK('0', false),
    DARK_BLUE('1', false),
    DARK_GREEN('2', false),
    DARK_AQUA('3', false),
    DARK_RED('4', false),
    DARK_PURPLE('5', false),
    GOLD('6', false),
    GRAY('7', false),
    DARK_GRAY('8', false),
    BLUE('9', false),
    GREEN('a', false),
    AQUA('b', false),
    RED('c', false),
    LIGHT_PURPLE('d', false),
    YELLOW('e', false),
    WHITE('f', false),
    OBFUSCATED('k', true),
    BOLD('l', true),
    STRIKETHROUGH('m', true),
    UNDERLINE('n', true),
    ITALIC('o', true),
    RESET('r', false);

    private final char code;
    private final boolean format;

    ChatFormatting(char code, boolean format) {
        this.code = code;
        this.format = format;
    }

    /** isFormat: bold, italic and the like, as opposed to a colour or RESET. */
    public boolean m_126661_() {
        return format;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
