// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.components.ImageButton: only what the mod calls, written from its calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** A button drawn from a texture; the hovered frame sits yDiffTex below the normal one. */
public class ImageButton extends Button {
    private final ResourceLocation texture;
    private final int xTexStart;
    private final int yTexStart;
    private final int yDiffTex;
    private final int textureWidth;
    private final int textureHeight;

    public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffTex,
                       ResourceLocation texture, int textureWidth, int textureHeight, OnPress onPress) {
        super(x, y, width, height, Component.m_237119_(), onPress);
        this.texture = texture;
        this.xTexStart = xTexStart;
        this.yTexStart = yTexStart;
        this.yDiffTex = yDiffTex;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.note(describe("imagebutton", ""));
        int v = yTexStart + (m_5953_(mouseX, mouseY) ? yDiffTex : 0);
        graphics.m_280163_(texture, m_252754_(), m_252907_(), xTexStart, v, f_93618_, f_93619_, textureWidth, textureHeight);
    }
}
