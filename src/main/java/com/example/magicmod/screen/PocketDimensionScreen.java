package com.example.magicmod.screen;

import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketReleaseCaptiveEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// ─────────────────────────────────────────────────────────────────────────────
// PocketDimensionScreen — 2D Screen for Kakuriyo (Client Side)
// Lista as entidades capturadas, 3 por página, com botão "[ EXPELIR ]" na direita.
// ─────────────────────────────────────────────────────────────────────────────

public class PocketDimensionScreen extends Screen {

    private final Screen parent;

    // Posição & tamanho do painel centralizado
    private int leftPos, topPos;
    private static final int GUI_W = 240;
    private static final int GUI_H = 190;

    // Controle de paginação (máximo 3 slots por página)
    private int page = 0;
    private static final int ITEMS_PER_PAGE = 3;

    public PocketDimensionScreen(Screen parent) {
        super(Component.m_237113_("Dimensão de Bolso"));
        this.parent = parent;
    }

    public PocketDimensionScreen() { this(null); }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The panel is centered; buttons and cards are placed relative to leftPos and topPos.
        leftPos = (f_96543_  - GUI_W) / 2;
        topPos = (f_96544_ - GUI_H) / 2;

        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // Pega o olho equipado ou no inventário
        ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(player);
        // The equipped eye takes precedence; the inventory is searched only when none is equipped.
        if (eye.m_41619_()) {
            eye = CrimsonInsightEyeItem.findOcularInInventory(player);
        }

        List<CompoundTag> entities = CrimsonInsightEyeItem.getCaptiveEntities(eye);

        // Calcula índice inicial e final baseado na página atual
        int startIdx = page * ITEMS_PER_PAGE;
        // For example, 7 entries on page 2 give indices 6 to 7, so one card.
        int endIdx   = Math.min(startIdx + ITEMS_PER_PAGE, entities.size());

        // Adiciona botões de expelir entidades para os slots visíveis
        for (int i = startIdx; i < endIdx; i++) {
            CompoundTag entry = entities.get(i);
            // Entries without a UUID get no expel button, but the render loop still draws their
            // card.
            if (!entry.m_128403_("UUID")) continue;
            UUID uuid = entry.m_128342_("UUID");

            int slotIdx = i - startIdx; // de 0 a 2
            // Must match the render loop's formula so each button sits on its card. Slot 2 gives
            // topPos+122, and that card ends at topPos+156.
            int cardY   = topPos + 46 + slotIdx * 38;

            // Botão [ EXPELIR ] vermelho na direita de cada card
            Button btnExpel = Button.m_253074_(
                    Component.m_237113_("§c§lEXPELIR"),
                    b -> {
                        // Sends the UUID captured for this entry, not the one at the slot index
                        // when clicked.
                        Messages.sendToServer(new PacketReleaseCaptiveEntity(uuid));
                        // Toca um som de UI
                        Minecraft.m_91087_().m_91106_().m_120367_(
                                SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                        // Fecha a interface
                        Minecraft.m_91087_().m_91152_(null);
                    })
                    .m_252987_(leftPos + GUI_W - 74, cardY + 7, 62, 20)
                    .m_253136_();
            m_142416_(btnExpel);
        }

        // Botão Fechar "X"
        Button btnClose = Button.m_253074_(Component.m_237113_("§c✕"),
                        b -> Minecraft.m_91087_().m_91152_(parent))
                .m_252987_(leftPos + GUI_W - 22, topPos + 6, 16, 16)
                .m_253136_();
        // Returns to the parent screen, which is null when built by the no-argument constructor.
        m_142416_(btnClose);

        // Botões de navegação (caso tenha mais de 3 listados)
        if (page > 0) {
            Button btnPrev = Button.m_253074_(Component.m_237113_("◀"), b -> {
                // Buttons are built from page in the setup method, so new ones appear only when
                // that setup runs again.
                page--;
                m_232761_();
            }).m_252987_(leftPos + 12, topPos + GUI_H - 24, 24, 16).m_253136_();
            m_142416_(btnPrev);
        }
        // The next button appears only when entries remain past this page.
        if (endIdx < entities.size()) {
            Button btnNext = Button.m_253074_(Component.m_237113_("▶"), b -> {
                page++;
                m_232761_();
            }).m_252987_(leftPos + GUI_W - 36, topPos + GUI_H - 24, 24, 16).m_253136_();
            m_142416_(btnNext);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Escurece o fundo
        m_280273_(guiGraphics);

        // Fundo do Painel Nobre (Grimório)
        guiGraphics.m_280509_(leftPos, topPos, leftPos + GUI_W, topPos + GUI_H, 0xF00A0414);
        guiGraphics.m_280637_(leftPos, topPos, GUI_W, GUI_H, 0xFF7A20B0);
        guiGraphics.m_280637_(leftPos + 1, topPos + 1, GUI_W - 2, GUI_H - 2, 0xFF350E50);

        // Cabeçalho da Interface
        guiGraphics.m_280056_(f_96547_, "§5§l✦ KAKURIYO: DIMENSÃO DE BOLSO ✦",
                leftPos + 12, topPos + 10, 0xFFAAFF, true);
        guiGraphics.m_280056_(f_96547_, "§7Entidades Aprisionadas no Olho Carmesim",
                leftPos + 12, topPos + 22, 0xAAAAAA, false);

        // Linha separadora
        guiGraphics.m_280509_(leftPos + 12, topPos + 34, leftPos + GUI_W - 12, topPos + 35, 0x55FFAA00);

        // Pega o olho equipado / no inventário atual
        Player player = Minecraft.m_91087_().f_91074_;
        // Returning here also skips super, so no buttons are drawn.
        if (player == null) return;
        ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(player);
        if (eye.m_41619_()) {
            eye = CrimsonInsightEyeItem.findOcularInInventory(player);
        }

        // The list is re-read every frame, so cards follow the eye's current data.
        List<CompoundTag> entities = CrimsonInsightEyeItem.getCaptiveEntities(eye);

        if (entities.isEmpty()) {
            // Mensagem se vazio
            guiGraphics.m_280137_(f_96547_, "§8Nenhuma entidade selada na Dimensão de Bolso.", leftPos + GUI_W / 2, topPos + 80, 0x888888);
            guiGraphics.m_280137_(f_96547_, "§7Segure a tecla [ C ] mirando em uma criatura", leftPos + GUI_W / 2, topPos + 102, 0x777777);
            guiGraphics.m_280137_(f_96547_, "§7por 4 segundos para sugá-la interdimensionalmente.", leftPos + GUI_W / 2, topPos + 114, 0x555555);
        } else {
            // Renderiza os cards das entidades listadas na página atual
            int startIdx = page * ITEMS_PER_PAGE;
            int endIdx   = Math.min(startIdx + ITEMS_PER_PAGE, entities.size());

            for (int i = startIdx; i < endIdx; i++) {
                CompoundTag entry = entities.get(i);
                int slotIdx = i - startIdx;
                int cardY   = topPos + 46 + slotIdx * 38;

                // Card do slot
                guiGraphics.m_280509_(leftPos + 10, cardY,     leftPos + GUI_W - 10, cardY + 34, 0x88180A28);
                guiGraphics.m_280637_(leftPos + 10, cardY,     GUI_W - 20, 34, 0xFF5A1E85); // Borda de slot

                String name = entry.m_128461_("Name");
                if (name.isEmpty()) name = "Entidade Desconhecida";
                String type = entry.m_128461_("Type");
                // A missing Health shows 0. A missing MaxHealth shows 20.
                float  hp   = entry.m_128441_("Health") ? entry.m_128457_("Health") : 0f;
                float  maxHp= entry.m_128441_("MaxHealth") ? entry.m_128457_("MaxHealth") : 20f;

                // Texto do nome e da vida
                guiGraphics.m_280056_(f_96547_, "§f§l" + name, leftPos + 16, cardY + 6, 0xFFFFFF, true);

                // Remove o namespace do tipo para não poluir
                String cleanType = type.contains(":") ? type.substring(type.indexOf(":") + 1) : type;
                // "minecraft:zombie" shows as "zombie"; %.0f rounds, so 19.6 shows as 20.
                guiGraphics.m_280056_(f_96547_, "§8[" + cleanType + "] §c❤ " + String.format("%.0f", hp) + "/" + String.format("%.0f", maxHp), leftPos + 16, cardY + 18, 0xFFAA88, false);

                // Botão Expelir é renderizado nativamente no init() acima
            }

            // Renderiza contagem de páginas
            int totalPages = (int) Math.ceil((double) entities.size() / ITEMS_PER_PAGE);
            if (totalPages > 1) {
                String pageStr = "§7Pág " + (page + 1) + " / " + totalPages;
                guiGraphics.m_280137_(f_96547_, pageStr, leftPos + GUI_W / 2, topPos + GUI_H - 20, 0xAAAAAA);
            }
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
