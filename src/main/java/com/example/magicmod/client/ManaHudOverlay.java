/*
 * Draws the mana bar HUD every frame from the client-side mana values. The bar is placed from
 * config offsets and scaled, then a background strip, a filled strip sized to the mana ratio, a
 * marker dot and a "mana/max" label are drawn. All of them come from regions of one 128x32
 * texture. The pose is pushed before the translate and scale and popped at the end, so neither
 * leaks into other overlays.
 */
package com.example.magicmod.client;

import com.example.magicmod.config.ModClientConfigs;
import com.example.magicmod.mana.ClientManaData;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class ManaHudOverlay implements IGuiOverlay {
    private static final ResourceLocation MANA_BAR = new ResourceLocation("grimal", "textures/gui/mana_bar.png");

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Returns early when this option flag is set, so nothing is drawn.
        if (minecraft.f_91066_.f_92062_) return;

        int mana = ClientManaData.getPlayerMana();
        int maxMana = ClientManaData.getPlayerMaxMana();

        float scale = ModClientConfigs.MANA_HUD_SCALE.get().floatValue();
        int xOffset = ModClientConfigs.MANA_HUD_X_OFFSET.get();
        int yOffset = ModClientConfigs.MANA_HUD_Y_OFFSET.get();

        // An X offset of -10 or a Y offset of 49 is treated as no shift. For example, with width
        // 854, height 480 and both at those values, x = 427 - 245 = 182 and y = 480 - 26 = 454. A
        // positive Y offset moves the bar up.
        int x = (screenWidth / 2 - 245) + (xOffset == -10 ? 0 : xOffset);
        int y = screenHeight - 26 - (yOffset == 49 ? 0 : yOffset);

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Matriz de escala
        guiGraphics.m_280168_().m_85836_();
        // The pose is pushed just before this call, and translating before scaling keeps the
        // on-screen position unscaled. All later coordinates (0..120 wide) are then multiplied by
        // the config scale.
        guiGraphics.m_280168_().m_252880_(x, y, 0.0f);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);

        // Barra de fundo (120x11)
        guiGraphics.m_280163_(MANA_BAR, 0, 0, 0.0f, 0.0f, 120, 11, 128, 32);

        // Barra de mana preenchida
        float ratio = (float) mana / maxMana;
        // The filled width is the ratio times the bar width, truncated. For example, 45/100 gives
        // 0.45, and 120 * 0.45 = 54 pixels.
        int filledWidth = (int) (120 * ratio);
        if (filledWidth > 0) {
            // The filled strip is read from texture row 12, just below the 11-pixel background
            // row.
            guiGraphics.m_280163_(MANA_BAR, 0, 0, 0.0f, 12.0f, filledWidth, 11, 128, 32);
        }

        // Ponto sobre a barra (ligeiramente acima)
        guiGraphics.m_280163_(MANA_BAR, 57, -3, 0.0f, 24.0f, 7, 7, 128, 32);

        // Texto de mana centralizado
        Font font = gui.m_93082_();
        String text = mana + "/" + maxMana;
        int textWidth = font.m_92895_(text);
        // 60 is half the 120-pixel bar, so the label is centred. For example, a text width of 30
        // gives textX = 45.
        int textX = (60) - textWidth / 2;
        int textY = 5;
        guiGraphics.m_280056_(font, text, textX, textY, 0xFF55FFFF, true);

        // This pops the pose pushed before the translate, restoring the matrix for later overlays.
        guiGraphics.m_280168_().m_85849_();
    }
}
