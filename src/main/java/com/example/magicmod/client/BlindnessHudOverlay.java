/*
 * Draws a scaled panel near the bottom centre of the screen. It shows the ocular's Eclipse power
 * state and a 0 to 1000 blindness bar. Blindness comes from ClientManaData, the ocular and its
 * power id from CrimsonInsightEyeItem, and the cooldown, channel, domain and ready-flash timers
 * from ClientEvents.ClientForgeEvents. At most one status panel is drawn above the bar, picked by
 * priority: intangible, domain, channelling, cooldown, then ready. All drawing happens in a pose
 * that is pushed, translated to the anchor and scaled by MANA_HUD_SCALE.
 */
package com.example.magicmod.client;

import com.example.magicmod.config.ModClientConfigs;
import com.example.magicmod.event.ClientEvents;
import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.ClientManaData;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * HUD de Blindness — Barra minimalista que cresce com o contador de Blindness.
 * Acumula de 0 a 1000 e exibe estados de Cooldown e Canalização.
 */
public class BlindnessHudOverlay implements IGuiOverlay {

    private static final ResourceLocation BLINDNESS_BAR       = new ResourceLocation("grimal", "textures/gui/blindness_bar.png");
    private static final ResourceLocation EYE_KAGUTSUCHI      = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_kagutsuchi.png");
    private static final ResourceLocation EYE_FENDA           = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_fenda.png");
    private static final ResourceLocation EYE_AVATAR          = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_avatar.png");
    private static final ResourceLocation EYE_PRISAO          = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_prisao.png");

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns early when mc.f_91066_.f_92062_ is set or there is no f_91074_, so the later
        // player lookups never see null.
        if (mc.f_91066_.f_92062_ || mc.f_91074_ == null) return;

        int blindness = ClientManaData.getBlindness();

        // Verifica se possui o ocular com o Eclipse (Stage 4)
        ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(mc.f_91074_);
        // An equipped ocular takes precedence; the inventory is searched only when none is
        // equipped.
        if (eye.m_41619_()) eye = CrimsonInsightEyeItem.findOcularInInventory(mc.f_91074_);
        // Only stage 4 or above counts as having the Eclipse.
        boolean hasEclipse = !eye.m_41619_() && CrimsonInsightEyeItem.getStage(eye) >= 4;

        String powerId = CrimsonInsightEyeItem.getEclipsePowerId(eye);
        int cdTicks = 0;
        int maxCd = 300;
        int flashTicks = 0;
        String powerName = "Kagutsuchi";
        
        // Tsukikage and prisao_mental share the Tsukikage timers, with 600 as the maximum when the
        // reported one is not positive. Every other power id uses the Kagutsuchi timers and name.
        if ("tsukikage".equals(powerId) || "prisao_mental".equals(powerId)) {
            cdTicks = ClientEvents.ClientForgeEvents.getTsukikageCooldownTicks();
            maxCd = ClientEvents.ClientForgeEvents.getTsukikageMaxCooldownTicks();
            if (maxCd <= 0) maxCd = 600;
            flashTicks = ClientEvents.ClientForgeEvents.getTsukikageReadyFlashTicks();
            powerName = "Tsukikage";
        } else {
            cdTicks = ClientEvents.ClientForgeEvents.getKagutsuchiCooldownTicks();
            maxCd = ClientEvents.ClientForgeEvents.getKagutsuchiMaxCooldownTicks();
            flashTicks = ClientEvents.ClientForgeEvents.getKagutsuchiReadyFlashTicks();
            powerName = "Kagutsuchi";
        }
        // Channel and domain timers are read whatever power is selected.
        int channelTicks = ClientEvents.ClientForgeEvents.getKagutsuchiChannelTicks();
        int domainTicks  = ClientEvents.ClientForgeEvents.getTsukikageDomainActiveTicks();

        // Não mostra se não tiver o ocular, não tiver blindness e não houver timers ativos
        if (!hasEclipse && blindness <= 0 && cdTicks <= 0 && channelTicks <= 0 && domainTicks <= 0) return;

        // Configurações de posição
        float scale = ModClientConfigs.MANA_HUD_SCALE.get().floatValue();
        int xOffset = ModClientConfigs.MANA_HUD_X_OFFSET.get();
        int yOffset = ModClientConfigs.MANA_HUD_Y_OFFSET.get();

        // Ancoragem padrão: -245, -40 a partir do centro-baixo
        int x = screenWidth / 2 - 245 + (xOffset == -10 ? 0 : xOffset);
        int y = screenHeight - 40 - (yOffset == 49 ? 0 : yOffset);

        guiGraphics.m_280168_().m_85836_();
        // Translating before scaling keeps the anchor in screen pixels. All later coordinates,
        // including the negative panel y values above the bar, are scaled local units.
        guiGraphics.m_280168_().m_252880_(x, y, 0);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
        Font font = mc.f_91062_;

        // Determina ícone com base na habilidade equipada
        ResourceLocation powerIcon = switch (powerId) {
            case "fenda_espacial", "kakuriyo" -> EYE_FENDA;
            case "avatar_espectral"           -> EYE_AVATAR;
            case "prisao_mental", "tsukikage" -> EYE_PRISAO;
            default                           -> EYE_KAGUTSUCHI;
        };

        // Intangibility comes from a flag in the player's persistent data, and its panel wins over
        // every timer.
        boolean isIntangible = mc.f_91074_ != null && mc.f_91074_.getPersistentData().m_128471_("EclipseIntangible");

        // Only the first true branch draws a status panel; the blindness bar below is drawn
        // independently of these branches.
        if (isIntangible) {
            // ═══ ESTADO 0: INTANGIBILIDADE (KAKURIYO) ═══
            guiGraphics.m_280509_(0, -16, 120, -3, 0xEE0A041A);             // Background escuro (mais holográfico)
            guiGraphics.m_280637_(0, -16, 120, 13, 0xFF55AAFF);             // Bordas Ciano
            
            // Ícone
            guiGraphics.m_280163_(EYE_FENDA, 2, -15, 0, 0, 11, 11, 16, 16);
            guiGraphics.m_280056_(font, "§b§l✦ KAKURIYO §d[Intangível]", 16, -14, 0x55FFFF, true);
            
            // Barra decorativa
            guiGraphics.m_280509_(2, -4, 118, -3, 0xFF00D4FF);
        }
        else if (domainTicks > 0) {
            // ═══ ESTADO 4: DOMÍNIO ATIVO (TSUKIKAGE) ═══
            guiGraphics.m_280509_(0, -16, 120, -3, 0xEE1A041A);             // Background roxo escuro
            guiGraphics.m_280637_(0, -16, 120, 13, 0xFFAA25FF);             // Bordas roxas
            guiGraphics.m_280163_(EYE_PRISAO, 2, -15, 0, 0, 11, 11, 16, 16);
            
            // Ticks are divided by 20 to show seconds, e.g. 130 ticks shows 6.5s.
            double remSec = domainTicks / 20.0;
            guiGraphics.m_280056_(font, "§5§l✦ Domínio: §d" + String.format("%.1f", remSec) + "s", 16, -14, 0xFFAAFF, true);
            
            // Preenchimento roxo vibrante
            float domRatio = domainTicks / 500.0f; // 25s max
            // Scaled against 500 ticks: 250 remaining ticks gives ratio 0.5 and a 58-pixel fill.
            int domW = (int) (116 * domRatio);
            guiGraphics.m_280509_(2, -4, 2 + domW, -3, 0xFFCC33FF);
        }
        else if (channelTicks > 0) {
            // ═══ ESTADO 1: CANALIZAÇÃO ═══
            guiGraphics.m_280509_(0, -16, 120, -3, 0xEE1A0407);             // Background vermelho escuro
            guiGraphics.m_280637_(0, -16, 120, 13, 0xFFFF2525);             // Bordas Vermelhas
            guiGraphics.m_280163_(powerIcon, 2, -15, 0, 0, 11, 11, 16, 16);
            // Treats 100 ticks as the full channel, so channelTicks 40 shows 3.0s, clamped at 0
            // once channelTicks passes 100.
            double remSec = Math.max(0, (100 - channelTicks) / 20.0);
            String text = "§4§l\uD83D\uDD25 Canalizando: §f" + String.format("%.1f", remSec) + "s";
            guiGraphics.m_280056_(font, text, 16, -13, 0xFFFFFFFF, true);
            
            // Preenchimento inverso (vai enchendo até terminar)
            float chanRatio = (100 - channelTicks) / 100.0f;
            // Uses the same 100-tick span: channelTicks 40 gives ratio 0.6 and a width of (int)
            // 69.6 = 69.
            int chanW = (int) (116 * chanRatio);
            guiGraphics.m_280509_(2, -4, 2 + chanW, -3, 0xFFFF4010);
        } 
        else if (cdTicks > 0) {
            // ═══ ESTADO 2: EM COOLDOWN ═══
            guiGraphics.m_280509_(0, -16, 120, -3, 0xDD0D0306);             // Background escuro
            guiGraphics.m_280637_(0, -16, 120, 13, 0xFF7A141E);             // Bordas escuras

            // Ícone (escurecido para indicar recarga incompleta)
            RenderSystem.setShaderColor(0.8f, 0.4f, 0.4f, 1.0f);
            guiGraphics.m_280163_(powerIcon, 2, -15, 0, 0, 11, 11, 16, 16);
            RenderSystem.setShaderColor(1, 1, 1, 1);
            
            double remSec = cdTicks / 20.0;
            String text = "§eRecarga: §c" + String.format("%.1f", remSec) + "s";
            guiGraphics.m_280056_(font, text, 16, -13, 0xFFE0C0, true);
            
            // Barrinha de progresso do Cooldown
            int barW = 38; // Tamanho da barrinha
            int barX = 78;
            // Places the bar at local y -13, on the same row as the cooldown text.
            int barY = 11 - 24; // Alinhada ao texto

            // The Kagutsuchi maximum gets no default earlier, so a non-positive value is replaced
            // here before it is used as a divisor.
            if (maxCd <= 0) maxCd = 300; // fallback segurança
            float progress = 1.0f - ((float) cdTicks / maxCd);
            // Example: maxCd 300 and cdTicks 75 give progress 0.75 and progW (int) 28.5 = 28. The
            // clamp keeps progress within 0 to 1 if cdTicks exceeds maxCd.
            progress = Math.max(0, Math.min(1.0f, progress));
            int progW = (int) (barW * progress);
            
            // Fundo da barra
            guiGraphics.m_280509_(barX, barY, barX + barW + 1, barY + 7, 0xFF140306);
            // Borda da barra
            guiGraphics.m_280637_(barX, barY, barW + 1, 7, 0xFF501018);
            // Preenchimento da barra (vermelho brilhante)
            if (progW > 0) {
                guiGraphics.m_280509_(barX + 1, barY + 1, barX + 1 + progW, barY + 6, 0xFFFF4520);
            }
        } 
        else if (flashTicks > 0) {
            // ═══ ESTADO 3: HABILIDADE PRONTA ═══
            guiGraphics.m_280509_(0, -16, 120, -3, 0xDD041508);             // Background escuro
            guiGraphics.m_280637_(0, -16, 120, 13, 0xFF189035);             // Bordas verdes

            // Ícone (Brilhante)
            guiGraphics.m_280163_(powerIcon, 2, -15, 0, 0, 11, 11, 16, 16);
            
            String text = "§a✦ " + powerName + " Pronto!";
            guiGraphics.m_280056_(font, text, 17, -13, 0x88FFAA, true);
        }

        // ── Barra e Número do Estado de Blindness ──
        // Renderiza APENAS se tivermos eclipse, senão, com blindness active.
        if (hasEclipse || blindness > 0) {
            // Resets the shader colour to white so the bar starts untinted.
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

            // Draws the empty bar from the top row of the 128x32 texture; the fill is taken from v
            // = 12 and the eye icon from v = 24.
            guiGraphics.m_280163_(BLINDNESS_BAR, 0, 0, 0, 0, 120, 11, 128, 32);

            float ratio = blindness / 1000.0f;
            // Example: blindness 500 gives ratio 0.5 and a 60-pixel fill.
            int fillWidth = (int) (120 * ratio);

            if (fillWidth > 0) {
                // Efeito pulsante vermelho em >= 800
                if (blindness >= 800) {
                    // The sine swings green and blue between 0.4 and 1.0 while red stays at 1,
                    // with mc.f_91073_.m_46467_() as the phase.
                    float pulse = 0.7F + 0.3F * (float) Math.sin(mc.f_91073_.m_46467_() * 0.3f);
                    RenderSystem.setShaderColor(1.0F, pulse, pulse, 1.0F);
                }

                guiGraphics.m_280163_(BLINDNESS_BAR, 0, 0, 0, 12, fillWidth, 11, 128, 32);
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            }

            // Ícone do olho
            guiGraphics.m_280163_(BLINDNESS_BAR, 57, -3, 57, 24, 7, 7, 128, 32);

            // Número
            String text = "👁 " + blindness + " / 1000";
            int textWidth = font.m_92895_(text);
            // Centres the text over the 120-wide bar: a 60-pixel string starts at x 30.
            int textX = (120 - textWidth) / 2;
            guiGraphics.m_280056_(font, text, textX, 2, 0xFFE0E0, true);
        }

        // Pops the pose pushed before the translate; every path past the early returns reaches it.
        guiGraphics.m_280168_().m_85849_();
    }
}
