package com.example.magicmod.client;

import com.example.magicmod.config.ModClientConfigs;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * HUD overlay that renders a temporary alert message at the top-right of the screen.
 */
public class AlertHudOverlay implements IGuiOverlay {

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_) return;
        if (mc.f_91080_ != null) return;

        String msg = ClientAlertData.getAlertMessage();
        // getAlertMessage returns an empty string once the timer expires, so this check is what
        // hides an old alert.
        if (msg == null || msg.isEmpty()) return;

        Font font = gui.m_93082_();

        // read config values
        float scale = ModClientConfigs.ALERT_SCALE.get().floatValue();
        int xOffsetFromRight = ModClientConfigs.ALERT_X_OFFSET.get();
        int yPos = ModClientConfigs.ALERT_Y.get();

        int textWidth = font.m_92895_(msg);
        // push pose / scaling
        guiGraphics.m_280168_().m_85836_();
        // Subtracting the scaled width right-aligns the text: width 427, offset 10, text 60 at
        // scale 1.5 gives 427 − 10 − 90 = 327.
        float targetX = (float) screenWidth - xOffsetFromRight - (textWidth * scale); // compute left x after scaling
        // translate to top-right: place left-most x accounting for scale and the offset from the right edge
        guiGraphics.m_280168_().m_252880_(targetX, yPos, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);

        // red color
        int color = 0xFFFF5555;

        guiGraphics.m_280056_(font, msg, 0, 0, color, true);

        guiGraphics.m_280168_().m_85849_();
    }
}
