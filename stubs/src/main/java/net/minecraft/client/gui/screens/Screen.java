// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.Screen: only what the mod calls, written from its calls.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * A screen: its widgets (children get input, renderables get drawn), laid out by init for the
 * window size it is opened with.
 */
public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** renderables */
    protected final List<Renderable> f_169369_ = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** getTitle */
    public Component m_96636_() {
        return f_96539_;
    }

    /** init(Minecraft, width, height): sets the size and rebuilds the widgets */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    /** init: the screen adds its widgets here */
    protected void m_7856_() {}

    /** rebuildWidgets */
    protected void m_232761_() {
        m_169413_();
        m_7856_();
    }

    /** tick */
    public void m_86600_() {}

    /** removed: called when another screen replaces this one */
    public void m_7861_() {}

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        f_169369_.add(widget);
        children.add(widget);
        return widget;
    }

    /** clearWidgets */
    protected void m_169413_() {
        f_169369_.clear();
        children.clear();
        focused = null;
    }

    /** children */
    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    /** Stand-in only: what render draws, in order. */
    public List<Renderable> renderables() {
        return f_169369_;
    }

    /** setInitialFocus */
    protected void m_264313_(GuiEventListener listener) {
        setFocused(listener);
    }

    /** render: draws the renderables */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : f_169369_) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: the dimmed world behind the screen; nothing to record */
    public void m_280273_(GuiGraphics graphics) {}

    /** mouseClicked: the first child under the point that takes the click gets focus */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                if (children.contains(child)) setFocused(child);
                return true;
            }
        }
        return false;
    }

    /** keyPressed: Escape closes; other keys go to the focused child */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    /** charTyped: goes to the focused child */
    public boolean m_5534_(char c, int modifiers) {
        return focused != null && focused.m_5534_(c, modifiers);
    }

    /** hasShiftDown: either shift key (340, 344) */
    public static boolean m_96638_() {
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        return InputConstants.m_84830_(window, 340) || InputConstants.m_84830_(window, 344);
    }

    private void setFocused(GuiEventListener listener) {
        if (focused != null) focused.m_93692_(false);
        focused = listener;
        if (listener != null) listener.m_93692_(true);
    }
}
