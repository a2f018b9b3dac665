/*
 * Fades a black full-screen veil in while a player with a deep-meditation level above zero stays
 * crouched and motionless, and fades it out otherwise. clientTick must run once per client tick to
 * advance the static stillTicks and meditationAlpha. render only reads meditationAlpha, so the two
 * methods communicate solely through that field. When the veil is nearly opaque, a centred trance
 * label is drawn over it.
 */
package com.example.magicmod.client;

import com.example.magicmod.mana.ClientManaData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class MeditationOverlay implements IGuiOverlay {

    /**
     * Kept between 0 and 1, written only by clientTick and read by render.
     */
    public static float meditationAlpha = 0.0f;
    private static int stillTicks = 0;

    public static void clientTick() {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        // Resets both counters when there is no player or world, so the veil cannot persist.
        if (player == null || mc.f_91073_ == null) {
            meditationAlpha = 0f;
            stillTicks = 0;
            return;
        }

        int meditLevel = ClientManaData.getDeepMeditationLevel();
        boolean isCrouching = player.m_6047_();
        boolean isStill = player.m_20184_().m_165925_() < 0.0001;

        if (meditLevel > 0 && isCrouching && isStill) {
            stillTicks++;
            if (stillTicks >= 30) { // 1.5 segundos para liberar o efeito
                // The target grows by 1/70 per tick past tick 30: it is 0 at tick 30, 0.5 at tick
                // 65 and 1 at tick 100. Because the 0.035 step is larger, alpha is capped to the
                // target each tick and follows it linearly. Any leftover alpha drops to the target
                // once the count reaches 30.
                float targetAlpha = Math.min(1.0f, (stillTicks - 30) / 70.0f);  // Ajuste 70 para a "rapidez" do fade-in
                meditationAlpha = Math.min(1.0f, meditationAlpha + 0.035f);
                if (meditationAlpha > targetAlpha) meditationAlpha = targetAlpha;
            }
        } else {
            // Dropping 0.07 per tick takes a full veil to zero in 15 ticks.
            stillTicks = 0;
            // Fade-out rápido, ~0.7s
            meditationAlpha = Math.max(0f, meditationAlpha - 0.07f);
        }
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        if (meditationAlpha > 0.005f) {
            // For example, an alpha of 0.5 gives 127.
            int alpha = (int)(meditationAlpha * 255);
            alpha = Math.max(0, Math.min(255, alpha)); // Garante range válido
            int color = (alpha << 24) | 0x000000; // Fundo preto
            guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, color);

            // Mostra o texto só quando realmente visível (efeito quase máximo)
            if (meditationAlpha >= 0.85f) {
                Minecraft mc = Minecraft.m_91087_();
                String text = "\u2726 Em Transe Meditativo \u2726";
                int textWidth = mc.f_91062_.m_92895_(text);
                // This maps 0.85..1.0 onto 0..200. For example, 0.925 gives 100.
                int textAlpha = (int)(((meditationAlpha - 0.85f) / 0.15f) * 200); // Suave no final
                int textColor = (textAlpha << 24) | 0xAAAAFF;
                // The label is centred horizontally, 10 pixels above the vertical middle, and
                // drawn without a shadow.
                guiGraphics.m_280056_(mc.f_91062_, text, (screenWidth - textWidth) / 2, screenHeight / 2 - 10, textColor, false);
            }
        }
    }
}
