// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics: only what the mod calls, written from its calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/**
 * No renderer: each draw call adds one line to a list instead, with its position mapped through
 * the current pose to screen pixels, so the host can print what a screen or the HUD shows.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** drawString with an optional shadow; returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text + "\" at " + at(x, y));
        return x + font.m_92895_(text);
    }

    /** drawString with shadow */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    /** drawString of a component */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString: centred on x */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    /** fill: a filled rectangle from (x1, y1) to (x2, y2) */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        int[] a = point(x1, y1);
        int[] b = point(x2, y2);
        drawn.add("fill " + a[0] + "," + a[1] + "," + b[0] + "," + b[1] + " width " + Math.abs(b[0] - a[0])
                + " color " + String.format("#%08X", color));
    }

    /** renderOutline: a one-pixel frame */
    public void m_280637_(int x, int y, int width, int height, int color) {
        drawn.add("outline " + at(x, y) + " " + width + "x" + height + " color " + String.format("#%08X", color));
    }

    /** blit from a 256x256 texture */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, u, v, width, height);
    }

    /** blit with the texture's size given */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        blit(texture, x, y, u, v, width, height);
    }

    /** blit at a depth, with the texture's size given */
    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        blit(texture, x, y, u, v, width, height);
    }

    /** setColor: a tint for later blits; nothing is drawn, so it is not kept. */
    public void m_280246_(float r, float g, float b, float a) {}

    /** renderTooltip: lines of text at the mouse */
    public void m_280677_(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        drawn.add("tooltip \"" + lines.stream().map(Component::getString).collect(Collectors.joining(" | "))
                + "\" at " + at(x, y));
    }

    /** Stand-in only: a line for what the stand-in draws itself (buttons, text boxes, slots). */
    public void note(String line) {
        drawn.add(line);
    }

    /** Stand-in only: everything drawn so far, in order. */
    public List<String> drawn() {
        return drawn;
    }

    private void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height) {
        drawn.add("blit " + texture + " " + at(x, y) + " " + width + "x" + height + " uv " + (int) u + "," + (int) v);
    }

    private String at(int x, int y) {
        int[] p = point(x, y);
        return p[0] + "," + p[1];
    }

    private int[] point(int x, int y) {
        Vector3f v = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        return new int[] {Math.round(v.x), Math.round(v.y)};
    }
}
