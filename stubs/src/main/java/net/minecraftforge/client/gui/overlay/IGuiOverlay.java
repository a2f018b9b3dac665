// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.client.gui.overlay.IGuiOverlay: only what the mod calls, written from its calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

/** One layer of the HUD, drawn each frame over the whole window. */
@FunctionalInterface
public interface IGuiOverlay {
    void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight);
}
