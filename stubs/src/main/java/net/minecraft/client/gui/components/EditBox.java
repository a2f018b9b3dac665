// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.EditBox: only what the mod calls, written from its calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A one-line text field: typed characters go in at the cursor, up to the maximum length. */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** setValue: cut to the maximum length */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setMaxLength: a longer value is cut */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursor = Math.min(cursor, length);
            changed();
        }
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!f_93623_ || !f_93624_ || !m_93696_() || c < ' ' || c == 127 || c == '\u00a7') return false;
        if (value.length() < maxLength) {
            value = value.substring(0, cursor) + c + value.substring(cursor);
            cursor++;
            changed();
        }
        return true;
    }

    /** Backspace, delete, left, right, home and end; other keys are not handled. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!f_93623_ || !f_93624_ || !m_93696_()) return false;
        // Modifiers are ignored here: unlike Minecraft's EditBox, there is no selection, so
        // Ctrl+A, copy, cut, paste, Ctrl word jumps and Shift-selection do nothing.
        switch (keyCode) {
            case 259 -> {
                if (cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                    changed();
                }
            }
            case 261 -> {
                if (cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
                    changed();
                }
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // Only takes focus; Minecraft's EditBox also moves the cursor to the clicked character.
        m_93692_(true);
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.note(describe("editbox", value));
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }
}
