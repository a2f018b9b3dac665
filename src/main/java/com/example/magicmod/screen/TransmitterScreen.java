/*
 * Lets the player type a channel name for the transmitter block at pos and sends it to the server
 * in a PacketSetRedstoneChannel with the flag true. SALVAR and the Enter key both send the trimmed
 * text of the box, and DESCONECTAR sends an empty name. Each of these paths plays a click sound
 * and closes the screen. The box starts filled with initialChannel, which is empty when the
 * argument was null.
 */
package com.example.magicmod.screen;

import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketSetRedstoneChannel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class TransmitterScreen extends Screen {

    private final BlockPos pos;
    private final String initialChannel;
    /**
     * Created in m_7856_; the key handler reads it, so it relies on m_7856_ having already run.
     */
    private EditBox channelInput;

    private static final int GUI_W = 265;
    private static final int GUI_H = 130;
    private int leftPos, topPos;

    public TransmitterScreen(BlockPos pos, String initialChannel) {
        super(Component.m_237113_("Configurar Transmissor"));
        this.pos = pos;
        this.initialChannel = initialChannel != null ? initialChannel : "";
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.leftPos = (this.f_96543_ - GUI_W) / 2;
        this.topPos = (this.f_96544_ - GUI_H) / 2;

        // Campo de texto
        channelInput = new EditBox(this.f_96547_, leftPos + 20, topPos + 50, GUI_W - 40, 20,
                Component.m_237113_("Canal"));
        channelInput.m_94199_(32);
        channelInput.m_94144_(initialChannel);
        m_142416_(channelInput);
        m_264313_(channelInput);

        // Botão SALVAR ✔
        Button btnConfirm = Button.m_253074_(Component.m_237113_("§a§lSALVAR"), btn -> {
            // Trimming turns "  Forja " into "Forja", and an all-space entry becomes an empty
            // name, the same payload DESCONECTAR sends.
            String text = channelInput.m_94155_().trim();
            Messages.sendToServer(new PacketSetRedstoneChannel(pos, text, true));
            Minecraft.m_91087_().m_91106_().m_120367_(
                    SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
            this.m_7379_();
        }).m_252987_(leftPos + 20, topPos + 86, 92, 22).m_253136_();
        m_142416_(btnConfirm);

        // Botão DESCONECTAR ❌
        Button btnDisconnect = Button.m_253074_(Component.m_237113_("§c§lDESCONECTAR"), btn -> {
            Messages.sendToServer(new PacketSetRedstoneChannel(pos, "", true));
            Minecraft.m_91087_().m_91106_().m_120367_(
                    SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
            this.m_7379_();
        }).m_252987_(leftPos + 118, topPos + 86, 92, 22).m_253136_();
        m_142416_(btnDisconnect);

        // Botão Fechar ✕
        Button btnClose = Button.m_253074_(Component.m_237113_("§c✕"), btn -> this.m_7379_())
                .m_252987_(leftPos + GUI_W - 22, topPos + 6, 16, 16).m_253136_();
        m_142416_(btnClose);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter salva e fecha
        if (keyCode == 257 || keyCode == 335) {
            // Duplicates the SALVAR action, so a change to one path must be made in the other as
            // well.
            String text = channelInput.m_94155_().trim();
            Messages.sendToServer(new PacketSetRedstoneChannel(pos, text, true));
            Minecraft.m_91087_().m_91106_().m_120367_(
                    SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
            this.m_7379_();
            // Returning true consumes the key, so it is not passed on; all other keys go to the
            // parent handler below.
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // Fundo Modernizado
        guiGraphics.m_280509_(leftPos, topPos, leftPos + GUI_W, topPos + GUI_H, 0xF0100608);
        guiGraphics.m_280637_(leftPos, topPos, GUI_W, GUI_H, 0xFF8A1515);
        guiGraphics.m_280637_(leftPos + 1, topPos + 1, GUI_W - 2, GUI_H - 2, 0xFF4A0A0A);

        // Título
        guiGraphics.m_280056_(this.f_96547_, "§4§l✦ CÍRCULO TRANSMISSOR ✦", leftPos + 16, topPos + 12, 0xFFAAAA, true);
        guiGraphics.m_280056_(this.f_96547_, "§7Digite o canal de frequência para transmitir:", leftPos + 16, topPos + 32, 0xAAAAAA, false);

        // Called after the panel and texts, so the box and buttons are drawn over the background.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
