package com.example.magicmod.client;

import com.example.magicmod.mana.ClientManaData;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Vignette negro progressivo para o Ocular de Perícia Carmesim.
 *
 * Camadas compostas conforme o blindness sobe:
 *
 * 1. ocular_vignette_corners.png → alpha = factor * 1.5
 * 2. ocular_vignette_wide.png → surge acima de factor 0.2
 * 3. Preenchimento preto → surge a partir de factor 0.7
 */
public class BlindnessVignetteOverlay implements IGuiOverlay {

    private static final ResourceLocation VIGNETTE_CORNERS = new ResourceLocation("grimal", "textures/gui/ocular_vignette_corners.png");
    private static final ResourceLocation VIGNETTE_WIDE    = new ResourceLocation("grimal", "textures/gui/ocular_vignette_wide.png");

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {

        int blindness = ClientManaData.getBlindness();
        if (blindness <= 0) return;

        float factor = blindness / 1000f;
        // Blindness above 1000 renders at full strength.
        if (factor > 1f) factor = 1f;

        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // ── Layer 1: cantos escuros ──
        // Alpha escala com blindness: 0 at start, fully opaque when blindness >= 667 (factor ≈ 0.667+)
        float alphaCorners = Math.min(1.0f, factor * 1.5f);
        // Example: blindness 400 gives corner alpha 0.6.
        guiGraphics.m_280246_(0f, 0f, 0f, alphaCorners);
        guiGraphics.m_280398_(
                VIGNETTE_CORNERS,
                0, 0, 0,
                0f, 0f,
                screenWidth, screenHeight,
                screenWidth, screenHeight
        );

        // ── Layer 2: Escuridão ampla que avança a partir de blindness > 200 ──
        // creep = fração de factor acima de 0.2  (0.0 até 0.8 conforme blindness sobe de 200 a 1000)
        // Isso garante que a borda só começa a surgir depois de ultrapassar 200 de blindness.
        if (factor > 0.2f) {
            float creep = (factor - 0.2f) / 0.8f;   // 0.0 → 1.0 de blindness 200 → 1000
            // Example: blindness 600 gives creep 0.5 and alpha 0.675. Full alpha is reached from
            // about blindness 793.
            float alphaWide = Math.min(1.0f, creep * 1.35f);
            guiGraphics.m_280246_(0f, 0f, 0f, alphaWide);
            guiGraphics.m_280398_(
                    VIGNETTE_WIDE,
                    0, 0, 0,
                    0f, 0f,
                    screenWidth, screenHeight,
                    screenWidth, screenHeight
            );
        }

        // ── Layer 3: Cegueira Total (No 1000 de Blindness a tela inteira fica totalmente preta) ──
        if (factor >= 0.7f) {
            float blackout = (factor - 0.7f) / 0.3f; // Começa a fechar em 700 de blindness
            float alphaBlackout = Math.min(1.0f, blackout);
            int alphaByte = (int)(alphaBlackout * 255);
            // Alpha goes in the top byte with RGB zero: blindness 850 gives blackout 0.5,
            // alphaByte = 127, colour 0x7F000000.
            guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, alphaByte << 24); // Renderiza fill preto puro sobre tudo
        }

        // Reset so later overlays are not drawn black.
        guiGraphics.m_280246_(1f, 1f, 1f, 1f);
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }
}
