// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.AbstractWidget: only what the mod calls, written from its calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A rectangle on a screen with a message; a left click inside it, when active, is its onClick. */
public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int f_93618_;
    protected int f_93619_;
    private int x;
    private int y;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;
    /** active: an inactive widget ignores clicks */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    /** alpha */
    protected float f_93625_ = 1.0f;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {}

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        m_5716_(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    /** getMessage */
    public Component m_6035_() {
        return message;
    }

    /** setTooltip */
    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public Tooltip m_278622_() {
        return tooltip;
    }

    /** setAlpha */
    public void m_93650_(float alpha) {
        this.f_93625_ = alpha;
    }

    /** getX */
    public int m_252754_() { return x; }

    /** getY */
    public int m_252907_() { return y; }

    /** getWidth */
    public int m_5711_() { return f_93618_; }

    /** getHeight */
    public int m_93694_() { return f_93619_; }

    /** Stand-in only: how the stand-in draws a widget, as one line: kind, message, place, size, state. */
    protected String describe(String kind, String text) {
        return kind + " \"" + text + "\" at " + x + "," + y + " " + f_93618_ + "x" + f_93619_
                + (f_93623_ ? "" : " inactive")
                + (tooltip != null ? " tooltip \"" + tooltip.getMessage().getString().replace("\n", " | ") + "\"" : "");
    }
}
