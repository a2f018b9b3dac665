/*
 * Shows a paged list of redstone channels for the receiver block at pos, three cards per page. The
 * player can tune into a channel, untune the active one, delete a channel or clear empty channels.
 * Each of these actions sends a packet through Messages.sendToServer and plays a click sound.
 * m_7856_ places the widgets and m_88315_ draws the panel, and both derive the same page slice and
 * card positions from page, so they must change together. Select, clean-up and close end with
 * m_7379_. Delete and the page arrows first update channels, currentChannel or page locally and
 * then call m_232761_.
 */
package com.example.magicmod.screen;

import com.example.magicmod.mana.RedstoneNetworkSavedData;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketDeleteRedstoneChannel;
import com.example.magicmod.networking.packet.PacketSetRedstoneChannel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class ReceiverScreen extends Screen {

    private final BlockPos pos;
    /**
     * Stored as passed, without a copy, and the delete button removes entries from this same list;
     * a null argument becomes a new empty list instead.
     */
    private final List<RedstoneNetworkSavedData.ChannelInfo> channels;
    /**
     * Name of the channel this block is tuned to, matched against card names ignoring case; empty
     * means no channel, and a null argument is stored as empty.
     */
    private String currentChannel;

    private static final int GUI_W = 275;
    private static final int GUI_H = 196;
    private int leftPos, topPos;
    private int page = 0;
    /**
     * Page p covers indices p*3 to p*3+2, so page 1 shows entries 3, 4 and 5 when they exist.
     */
    private static final int CHANNELS_PER_PAGE = 3;

    public ReceiverScreen(BlockPos pos, List<RedstoneNetworkSavedData.ChannelInfo> channels, String currentChannel) {
        super(Component.m_237113_("Configurar Receptor"));
        this.pos = pos;
        this.channels = channels != null ? channels : new ArrayList<>();
        this.currentChannel = currentChannel != null ? currentChannel : "";
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Integer division centres the 275×196 panel; with f_96543_ = 427, leftPos = (427 - 275) /
        // 2 = 76.
        this.leftPos = (this.f_96543_ - GUI_W) / 2;
        this.topPos = (this.f_96544_ - GUI_H) / 2;

        // Botões de seleção (SINTONIZAR / ATIVO) e exclusão de cada canal da página
        int startIdx = page * CHANNELS_PER_PAGE;
        // endIdx is clamped to the list size: with 7 channels, page 2 covers only index 6, and an
        // empty list runs the loop zero times.
        int endIdx = Math.min(startIdx + CHANNELS_PER_PAGE, channels.size());

        int cardW = GUI_W - 24;
        int cardX = leftPos + 12;

        for (int i = startIdx; i < endIdx; i++) {
            RedstoneNetworkSavedData.ChannelInfo info = channels.get(i);
            String chName = info.name;
            int slotIdx = i - startIdx;
            // Slots sit 42 px apart (topPos+46, topPos+88, topPos+130), leaving a 6 px gap under each 36 px
            // card. The render loop repeats this formula and must stay in step with it.
            int cardY = topPos + 46 + slotIdx * 42;

            // Computed once while building the buttons and captured by both lambdas, so "Porta"
            // and "porta" both count as the active channel.
            boolean isCurrent = chName.equalsIgnoreCase(currentChannel);

            // Botão SINTONIZAR / ATIVO (cores Minecraft legacy: §a=verde §e=amarelo)
            String btnText = isCurrent ? "§e§lATIVO" : "§a§lSINTONIZAR";
            Button btnSelect = Button.m_253074_(Component.m_237113_(btnText), btn -> {
                // Clicking the active channel sends an empty name, which untunes it; any other
                // card sends its own name. The flag is false here, while TransmitterScreen sends
                // true.
                String target = isCurrent ? "" : chName;
                Messages.sendToServer(new PacketSetRedstoneChannel(pos, target, false));
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                this.m_7379_();
            }).m_252987_(cardX + cardW - 90, cardY + 8, 62, 20).m_253136_();
            m_142416_(btnSelect);

            // Botão Deletar 🗑️
            Button btnDelete = Button.m_253074_(Component.m_237113_("§c🗑"), btn -> {
                Messages.sendToServer(new PacketDeleteRedstoneChannel(chName, false));
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                // The captured info entry leaves the local list at once, so the rebuilt page no
                // longer shows it without waiting for fresh data.
                channels.remove(info);
                // Clearing currentChannel when the active channel is deleted stops any remaining
                // card from being drawn as ATIVO.
                if (isCurrent) currentChannel = "";
                // Steps back when the page would be empty: with 4 channels on page 1, deleting the
                // only card there leaves 3, and 1*3 >= 3 moves to page 0.
                if (page * CHANNELS_PER_PAGE >= channels.size() && page > 0) page--;
                // Runs only after list, channel and page are updated, so m_232761_ sees the new
                // state.
                this.m_232761_();
            }).m_252987_(cardX + cardW - 24, cardY + 8, 20, 20).m_253136_();
            m_142416_(btnDelete);
        }

        // Fechar (X)
        Button btnClose = Button.m_253074_(Component.m_237113_("§c✕"), btn -> this.m_7379_())
                .m_252987_(leftPos + GUI_W - 22, topPos + 6, 16, 16).m_253136_();
        m_142416_(btnClose);

        // Paginação
        if (page > 0) {
            Button btnPrev = Button.m_253074_(Component.m_237113_("◀"), btn -> {
                page--;
                this.m_232761_();
            }).m_252987_(leftPos + 12, topPos + GUI_H - 25, 24, 16).m_253136_();
            m_142416_(btnPrev);
        }

        // Botão Limpar Vazios (🧹) - Usando legacy code §6 (Laranja)
        int cleanW = 106;
        // Centres the 106 px clean-up button: (275 - 106) / 2 = 84, between the arrows at 12 and
        // 239.
        int cleanX = leftPos + (GUI_W - cleanW) / 2;
        Button btnClean = Button.m_253074_(Component.m_237113_("§6🧹 Limpar Vazios"), btn -> {
            // Sends an empty name with the flag true, unlike the per-card delete, which sends a
            // name and false.
            Messages.sendToServer(new PacketDeleteRedstoneChannel("", true));
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
            this.m_7379_();
        }).m_252987_(cleanX, topPos + GUI_H - 25, cleanW, 16).m_253136_();
        m_142416_(btnClean);

        // Added only when entries remain past this page: 4 channels on page 0 give endIdx 3 < 4.
        if (endIdx < channels.size()) {
            Button btnNext = Button.m_253074_(Component.m_237113_("▶"), btn -> {
                page++;
                this.m_232761_();
            }).m_252987_(leftPos + GUI_W - 36, topPos + GUI_H - 25, 24, 16).m_253136_();
            m_142416_(btnNext);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // Fundo Modernizado Semi-transparente
        guiGraphics.m_280509_(leftPos, topPos, leftPos + GUI_W, topPos + GUI_H, 0xF00A0A16);
        guiGraphics.m_280637_(leftPos, topPos, GUI_W, GUI_H, 0xFF2A45A0);
        guiGraphics.m_280637_(leftPos + 1, topPos + 1, GUI_W - 2, GUI_H - 2, 0xFF142055);

        // Título
        guiGraphics.m_280056_(this.f_96547_, "§9§l✦ CÍRCULO RECEPTOR ✦", leftPos + 14, topPos + 10, 0xFFAACC, true);
        guiGraphics.m_280056_(this.f_96547_, "§7Selecione um canal registrado para escutar:", leftPos + 14, topPos + 23, 0xAAAAAA, false);
        guiGraphics.m_280509_(leftPos + 12, topPos + 36, leftPos + GUI_W - 12, topPos + 37, 0x444488FF);

        // An empty list shows guidance text instead of cards, and the page counter is skipped as
        // well.
        if (channels.isEmpty()) {
            guiGraphics.m_280137_(this.f_96547_, "§cNenhum canal transmissor registrado!", leftPos + GUI_W / 2, topPos + 75, 0xFFAAAA);
            guiGraphics.m_280137_(this.f_96547_, "§7Coloque um Círculo Transmissor no chão", leftPos + GUI_W / 2, topPos + 95, 0x888888);
            guiGraphics.m_280137_(this.f_96547_, "§7e nomeie um canal para que ele apareça aqui.", leftPos + GUI_W / 2, topPos + 107, 0x777777);
        } else {
            int startIdx = page * CHANNELS_PER_PAGE;
            int endIdx = Math.min(startIdx + CHANNELS_PER_PAGE, channels.size());
            int cardW = GUI_W - 24;
            int cardX = leftPos + 12;

            for (int i = startIdx; i < endIdx; i++) {
                RedstoneNetworkSavedData.ChannelInfo info = channels.get(i);
                String chName = info.name;
                int slotIdx = i - startIdx;
                int cardY = topPos + 46 + slotIdx * 42;
                // Recomputed every frame from currentChannel, so after a delete clears it no card
                // is highlighted.
                boolean isCurrent = chName.equalsIgnoreCase(currentChannel);

                // Fundo do card
                int bgColor = isCurrent ? 0x881E2B48 : 0x88101424;
                guiGraphics.m_280509_(cardX, cardY, cardX + cardW, cardY + 36, bgColor);
                // The active border takes precedence. Otherwise a channel with zero transmitters
                // gets its own border colour.
                guiGraphics.m_280637_(cardX, cardY, cardW, 36, isCurrent ? 0xFF5080E0 : (info.transmitters == 0 ? 0xFF883333 : 0xFF2A3555));

                // Nome do canal
                String safeName = this.f_96547_.m_92834_(chName, cardW - 98);
                guiGraphics.m_280056_(this.f_96547_, "§f§l" + safeName, cardX + 8, cardY + 7, 0xFFFFFF, true);

                // Status
                if (info.transmitters == 0) {
                    guiGraphics.m_280056_(this.f_96547_, "§c⚠ Sem transmissor (Vazio)", cardX + 8, cardY + 20, 0xFFAAAA, false);
                } else if (isCurrent) {
                    guiGraphics.m_280056_(this.f_96547_, "§e✦ Canal Conectado §7(" + info.transmitters + " tx)", cardX + 8, cardY + 20, 0xFFEE88, false);
                } else {
                    guiGraphics.m_280056_(this.f_96547_, "§a✔ " + info.transmitters + " transmissor(es) ativo(s)", cardX + 8, cardY + 20, 0x88FFAA, false);
                }
            }

            // Página: on the title's line, left of the close button, as the bottom row's centre
            // holds the clean-up button
            int totalPages = (int) Math.ceil((double) channels.size() / CHANNELS_PER_PAGE);
            if (totalPages > 1) {
                String pageStr = "§7Pág " + (page + 1) + " / " + totalPages;
                // The text is right-aligned to end at leftPos + 249, just before the close button
                // starting at leftPos + 253.
                guiGraphics.m_280056_(this.f_96547_, pageStr, leftPos + GUI_W - 26 - this.f_96547_.m_92895_(pageStr), topPos + 10, 0xAAAAAA, false);
            }
        }

        // Called after the panel is filled, so whatever the parent draws lands on top of it, not
        // beneath.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
