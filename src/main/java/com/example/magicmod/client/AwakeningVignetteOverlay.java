/*
 * Draws a red-tinted, fading and pulsing full-screen vignette for a set number of client ticks.
 * trigger starts the countdown and records its length, and clientTick must be called once per tick
 * to count it down. render reads both static fields, so every instance shares one timer.
 */
package com.example.magicmod.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class AwakeningVignetteOverlay implements IGuiOverlay {

    private static final ResourceLocation VIGNETTE_TEX =
            new ResourceLocation("minecraft", "textures/misc/vignette.png");

    private static int vignetteTicks = 0;
    private static int maxTicks = 60;

    /** Inicia o vignette */
    public static void trigger(int ticks) {
        vignetteTicks = ticks;
        maxTicks = ticks;
    }

    /** Diminui o timer a cada tick do client */
    public static void clientTick() {
        if (vignetteTicks > 0) {
            vignetteTicks--;
        }
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics,
                       float partialTick, int screenWidth, int screenHeight) {
        // This early return also keeps render from dividing by maxTicks after trigger(0), because
        // vignetteTicks is then zero too.
        if (vignetteTicks <= 0) return;

        // Fade: começa forte e vai desaparecendo
        float alpha = (vignetteTicks - partialTick) / maxTicks;
        alpha = Math.max(0f, Math.min(1f, alpha));

        // Pulsação vermelha via sin
        float pulse = (float) Math.sin((maxTicks - vignetteTicks) * 0.25f) * 0.2f;
        // Example: trigger(60), then 30 ticks later with partialTick 0, gives alpha 0.5 and pulse
        // sin(7.5) * 0.2 ≈ 0.19, so finalAlpha ≈ 0.425 + 0.19 ≈ 0.61.
        float finalAlpha = Math.min(1f, Math.max(0f, alpha * 0.85f + pulse));

        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Tint vermelho intenso sobre a vignette do jogo
        RenderSystem.setShaderColor(0.9f, 0.05f, 0.10f, finalAlpha);
        guiGraphics.m_280398_(VIGNETTE_TEX, 0, 0, -90, 0f, 0f,
                screenWidth, screenHeight, screenWidth, screenHeight);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }
}
