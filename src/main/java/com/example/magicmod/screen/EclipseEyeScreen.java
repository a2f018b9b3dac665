/*
 * Client screen that shows which of four eclipse powers is active and lets the player switch it.
 * Setup works out the current power: first from the "EclipsePower" tag on the equipped or carried
 * ocular stack, otherwise from the mana capability. It then places four power buttons and a back
 * button. Each frame draws the background, the two side tabs, a header, hand-drawn power rows, a
 * showcase of the selected power, a footer, then the widgets and tab tooltips. selectedPower is
 * the shared state: setup and button clicks write it, and every render helper reads it. The
 * rectangles in setup, rendering and click handling must stay in step.
 */
package com.example.magicmod.screen;

import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketSelectEclipsePower;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class EclipseEyeScreen extends Screen {

    private static final ResourceLocation BG =
            new ResourceLocation("grimal", "textures/gui/container/eclipse_sanctuary.png");

    private static final ResourceLocation OCULAR_TAB_TEX = new ResourceLocation("grimal", "textures/gui/ocular_tab.png");
    private static final ResourceLocation EYE_NORMAL_ICON = new ResourceLocation("grimal", "textures/item/crimson_insight_eye.png");
    private static final ResourceLocation EYE_KAGUTSUCHI = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_kagutsuchi.png");
    private static final ResourceLocation EYE_FENDA = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_fenda.png");
    private static final ResourceLocation EYE_AVATAR = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_avatar.png");
    private static final ResourceLocation EYE_PRISAO = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_prisao.png");

    /**
     * Size of the panel and of the region cut from the 512x512 background sheet; also used to
     * centre the panel.
     */
    private static final int W = 340, H = 240;
    private int leftPos, topPos;

    /**
     * Screen to return to from the back button, and the parent handed to EyeUpgradeScreen. It may
     * be null, in which case back closes this screen instead.
     */
    private final Screen parent;
    /**
     * Falls back to "kagutsuchi" when no player exists during setup, or when neither the stack tag
     * nor the capability supplies a value.
     */
    private String selectedPower = "kagutsuchi";

    public EclipseEyeScreen(Screen parent) {
        super(Component.m_237113_("Templo do Eclipse Carmesim"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the 340x240 panel; a 480-wide screen gives leftPos = 70. A screen narrower than W
        // gives a negative leftPos.
        leftPos = (this.f_96543_ - W) / 2;
        topPos = (this.f_96544_ - H) / 2;

        // With no player, setup skips power lookup but still adds all five buttons.
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // The equipped ocular wins; the inventory is searched only when the equipped stack is
            // empty.
            ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(player);
            if (eye.m_41619_()) {
                eye = CrimsonInsightEyeItem.findOcularInInventory(player);
            }
            // A tag on the stack takes priority over the capability value. If the capability is
            // absent, ifPresent leaves selectedPower unchanged.
            if (!eye.m_41619_() && eye.m_41782_() && eye.m_41783_().m_128441_("EclipsePower")) {
                selectedPower = eye.m_41783_().m_128461_("EclipsePower");
            } else {
                player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(cap ->
                        selectedPower = cap.getSelectedEclipsePower());
            }
            // Map legacy power ids to their current names
            if ("chamas_negras".equals(selectedPower) || "amaterasu".equals(selectedPower)) selectedPower = "kagutsuchi";
            // An id of "prisao_mental" is not remapped here. The icon and showcase switches still
            // match it through their own labels, but no row at renderPowerButtons is marked as
            // selected.
            if ("fenda_espacial".equals(selectedPower)) selectedPower = "kakuriyo";
        }

        // The order must match the ids array in renderPowerButtons, so that a click on row i
        // selects the same power that row i draws.
        String[] ids = {"kagutsuchi", "kakuriyo", "avatar_espectral", "tsukikage"};
        for (int i = 0; i < 4; i++) {
            final String powerId = ids[i];
            // Rows are 32 high on a 36 step, so the last row (i = 3) spans topPos+152 to topPos+184, clear
            // of the back button at topPos+200.
            int sy = topPos + 44 + i * 36;
            // The button's label is empty; its visible row is drawn by renderPowerButtons over the
            // same 128x32 rectangle. A click updates selectedPower locally, so the tab icon and
            // showcase change on the next frame. It also sends the id to the server and plays a
            // sound.
            Button btnPower = Button.m_253074_(Component.m_237119_(), btn -> {
                selectedPower = powerId;
                Messages.sendToServer(new PacketSelectEclipsePower(powerId));
                Minecraft.m_91087_().m_91106_().m_120367_(
                        SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
            }).m_252987_(leftPos + 12, sy, 128, 32).m_253136_();
            btnPower.m_93650_(0f);
            m_142416_(btnPower);
        }

        // The back button's caption is also drawn by hand in the render method, at leftPos+46,
        // topPos+210.
        Button btnBack = Button.m_253074_(Component.m_237119_(), btn -> {
            if (parent != null) {
                this.f_96541_.m_91152_(parent);
            } else {
                this.m_7379_();
            }
        }).m_252987_(leftPos + 12, topPos + 200, 68, 28).m_253136_();
        btnBack.m_93650_(0f);
        m_142416_(btnBack);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(guiGraphics);
        // The background is drawn before the player check, so with no player only the background
        // shows. No header, rows or widgets appear, because the early return also skips the super
        // render call.
        guiGraphics.m_280163_(BG, leftPos, topPos, 0, 0, W, H, 512, 512);

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(mc.f_91074_);
        if (eye.m_41619_()) {
            eye = CrimsonInsightEyeItem.findOcularInInventory(mc.f_91074_);
        }
        // The stack is looked up again every frame rather than cached, so equipping or moving the
        // eye is reflected at once.
        boolean isEclipse = !eye.m_41619_() && CrimsonInsightEyeItem.isEclipse(eye);
        // Uses the stack's "OwnerName" tag when present; otherwise uses the local player's profile
        // name.
        String ownerName = eye.m_41782_() && eye.m_41783_().m_128441_("OwnerName")
                ? eye.m_41783_().m_128461_("OwnerName") : mc.f_91074_.m_36316_().getName();

        renderOcularTabs(guiGraphics);

        guiGraphics.m_280137_(this.f_96547_, "§4§l✦ TEMPLO DO ECLIPSE CARMESIM ✦", leftPos + 170, topPos + 10, 0xFFFFFF);
        String statusHead = isEclipse ? "§cGrau: Eclipse" : "§eGrau: Pré-Seleção";
        guiGraphics.m_280137_(this.f_96547_, "§7Dono: §e" + ownerName + " §8| " + statusHead, leftPos + 170, topPos + 23, 0xAAAAAA);

        renderPowerButtons(guiGraphics, mouseX, mouseY);
        renderPowerShowcase(guiGraphics);

        // Mirrors the back button rectangle (68x28 at leftPos+12, topPos+200). Bounds are inclusive, so the
        // hover area is one pixel wider and taller than the widget.
        boolean isHoverBack = mouseX >= leftPos + 12 && mouseX <= leftPos + 80 && mouseY >= topPos + 200 && mouseY <= topPos + 228;
        int backCol = isHoverBack ? 0xFFFFCC00 : 0xFFFFFFFF;
        guiGraphics.m_280137_(this.f_96547_, isHoverBack ? "§e§l← Voltar" : "§f← Voltar", leftPos + 46, topPos + 210, backCol);

        // isEclipse picks both the header's grade text and this footer line, which sits to the
        // right of the back button at leftPos+94.
        if (isEclipse) {
            guiGraphics.m_280488_(this.f_96547_, "§a✦ Olho Desperto §8| §e[ C ] §7conjura o poder ativo", leftPos + 94, topPos + 210, 0x55FF55);
        } else {
            guiGraphics.m_280488_(this.f_96547_, "§6✦ Pré-Selecionado §8| §7Desperta ao sofrer dano crítico", leftPos + 94, topPos + 210, 0xFFAA00);
        }

        // Widgets render after the hand-drawn content, and tooltips last, so tooltips appear on
        // top of everything else.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        renderTabTooltips(guiGraphics, mouseX, mouseY);
    }

    private ResourceLocation getEyeIconForPower(String powerId) {
        // A switch on a null String throws, so null is turned into "" and falls to the default
        // Kagutsuchi icon.
        if (powerId == null) powerId = "";
        return switch (powerId) {
            case "kakuriyo", "fenda_espacial" -> EYE_FENDA;
            case "avatar_espectral" -> EYE_AVATAR;
            case "prisao_mental", "tsukikage" -> EYE_PRISAO;
            default -> EYE_KAGUTSUCHI;
        };
    }

    /**
     * Both tabs hang 24 px to the left of the panel. They cut the top half (v 0) and bottom half
     * (v 24) from the 24x48 tab sheet. Each holds a 16x16 icon inset by 4 px.
     */
    private void renderOcularTabs(GuiGraphics guiGraphics) {
        int tab1X = leftPos - 24;
        int tab1Y = topPos + 14;
        guiGraphics.m_280163_(OCULAR_TAB_TEX, tab1X, tab1Y, 0, 0, 24, 24, 24, 48);
        guiGraphics.m_280163_(EYE_NORMAL_ICON, tab1X + 4, tab1Y + 4, 0, 0, 16, 16, 16, 16);

        int tab2X = leftPos - 24;
        int tab2Y = topPos + 42;
        guiGraphics.m_280163_(OCULAR_TAB_TEX, tab2X, tab2Y, 0, 24, 24, 24, 24, 48);
        // The second tab's icon follows the current selection, so it changes as soon as a row is
        // clicked.
        ResourceLocation currentSelectedEye = getEyeIconForPower(selectedPower);
        guiGraphics.m_280163_(currentSelectedEye, tab2X + 4, tab2Y + 4, 0, 0, 16, 16, 16, 16);
    }

    /**
     * Rows use the same geometry as the buttons in setup. For example, row 2 sits at topPos+116 to
     * topPos+148.
     */
    private void renderPowerButtons(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String[] ids   = {"kagutsuchi", "kakuriyo", "avatar_espectral", "tsukikage"};
        String[] names = {"Kagutsuchi", "Kakuriyo", "Avatar Espectral", "Tsukikage"};
        // These cost captions are fixed text and do not read getEclipsePowerManaCost, unlike the
        // showcase.
        String[] costs = {"600 Mana", "200 M / 30s", "500 Mana", "450 Mana"};
        ResourceLocation[] icons = {EYE_KAGUTSUCHI, EYE_FENDA, EYE_AVATAR, EYE_PRISAO};

        for (int i = 0; i < 4; i++) {
            int bx = leftPos + 12, by = topPos + 44 + i * 36, bw = 128, bh = 32;
            // Selection takes priority over hover. A selected row keeps its gold border and dark
            // red fill even under the mouse. The fill is inset 1 px so the border stays visible.
            boolean isSel   = ids[i].equals(selectedPower);
            boolean isHover = mouseX >= bx && mouseX <= bx + bw && mouseY >= by && mouseY <= by + bh;

            if (isSel) {
                guiGraphics.m_280509_(bx + 1, by + 1, bx + bw - 1, by + bh - 1, 0x60802030);
                guiGraphics.m_280637_(bx, by, bw, bh, 0xFFFFCC00);
            } else if (isHover) {
                guiGraphics.m_280509_(bx + 1, by + 1, bx + bw - 1, by + bh - 1, 0x40402050);
                guiGraphics.m_280637_(bx, by, bw, bh, 0xFFFFAA00);
            }

            guiGraphics.m_280163_(icons[i], bx + 7, by + 8, 0, 0, 16, 16, 16, 16);

            String titleCol = isSel ? "§e§l" : "§f";
            guiGraphics.m_280488_(this.f_96547_, titleCol + names[i], bx + 28, by + 6, 0xFFFFFF);
            guiGraphics.m_280488_(this.f_96547_, "§b" + costs[i] + (isSel ? " §a[ATIVO]" : ""), bx + 28, by + 17, isSel ? 0x55FF55 : 0x55FFFF);
        }
    }

    /**
     * The showcase starts at leftPos+148, to the right of the 128-wide rows.
     */
    private void renderPowerShowcase(GuiGraphics guiGraphics) {
        int sx = leftPos + 148, sy = topPos + 44;
        String fullName = switch (selectedPower) {
            case "kakuriyo", "fenda_espacial" -> "Kakuriyo (Dimensão Oculta)";
            case "avatar_espectral" -> "Avatar Espectral de Sangue";
            case "prisao_mental", "tsukikage" -> "Tsukikage (Sombra da Mente)";
            default -> "Kagutsuchi (Chamas Negras)";
        };
        // The numeric cost comes from the item class, while the title and description come from
        // the switches here, keyed on the same id.
        int cost = CrimsonInsightEyeItem.getEclipsePowerManaCost(selectedPower);

        ResourceLocation eyeIcon = getEyeIconForPower(selectedPower);
        guiGraphics.m_280163_(eyeIcon, sx + 8, sy + 8, 0, 0, 16, 16, 16, 16);
        guiGraphics.m_280637_(sx + 7, sy + 7, 18, 18, 0xFFFFCC00);

        guiGraphics.m_280488_(this.f_96547_, "§e§l" + fullName, sx + 30, sy + 8, 0xFFFFFF);
        guiGraphics.m_280488_(this.f_96547_, "§bCusto: " + cost + " Mana §8| Tecla [ C ]", sx + 30, sy + 18, 0x55FFFF);
        // A 1 px tall, 164 px wide divider between the heading and the description.
        guiGraphics.m_280509_(sx + 8, sy + 29, sx + 172, sy + 30, 0x55FFAA00);

        // Each label list also accepts the legacy id, matching getEyeIconForPower. An empty string
        // in a list marks a half-height gap rather than a drawn line.
        List<String> lines = switch (selectedPower) {
            case "kakuriyo", "fenda_espacial" -> List.of(
                    "§7Fenda para o plano espiritual de Kakuriyo,",
                    "§7uma dimensão de bolso escura e estéril.",
                    "",
                    "§e▶ Toque Rápido [ C ]:",
                    "§7Intangibilidade (atravessa entidades, imune).",
                    "§8Dreno: -30 M/s | +1 Cegueira/s.",
                    "",
                    "§e▶ Segurar [ C ] (4s):",
                    "§7Com retícula: suga alvo para a Dimensão de Bolso.",
                    "§7Sem alvo: teleporta você mesmo para lá/cá.",
                    "",
                    "§e▶ [ Shift + C ] Rápido:",
                    "§7Salto Dimensional de 16 blocos (-200 M, +10 Ceg).",
                    "",
                    "§e▶ [ Shift + Segurar C ] (1s):",
                    "§7Abre a HUD para expelir entidades capturadas."
            );
            case "avatar_espectral" -> List.of(
                    "§7Manifestação titânica de uma carapaça",
                    "§7de energia espiritual de sangue puro.",
                    "",
                    "§a▶ Fortificação Colossal:",
                    "§7Concede §aResistência III§7,",
                    "§bAbsorção IV §7e §cForça II§7.",
                    "",
                    "§e▶ Duração Arcana:",
                    "§7Mantém-se ativa por 20 segundos.",
                    "",
                    "§6▶ Aplicação em Combate:",
                    "§8Transforma o conjurador em fortaleza viva."
            );
            case "prisao_mental", "tsukikage" -> List.of(
                    "§7Cruzar olhares aprisiona a mente da",
                    "§7vítima em um plano de pesadelos sob a lua.",
                    "",
                    "§5▶ Paralisia Sináptica (7s):",
                    "§7Imobiliza o alvo por 7 segundos com",
                    "§5Lentidão Extrema §7e §8Fraqueza IV§7.",
                    "",
                    "§c▶ Colapso Psíquico:",
                    "§7Destrói §c20% da vida máxima§7",
                    "§7em dano mental contínuo.",
                    "",
                    "§6▶ Tempo de Recarga: §e30 segundos§7.",
                    "§d▶ Domínio dos Pesadelos (Segure [ C ]):",
                    "§7Aplica efeito por 25s: todos que olharem",
                    "§7para você ficarão paralisados e imóveis.",
                    "",
                    "§e▶ Mira Ocular: §8Retícula vermelha focada."
            );
            default -> List.of(
                    "§7Chamas negras ancestrais que ignoram água",
                    "§7e armaduras. Consome §c1 coração/s §7e",
                    "§5Wither II §7por 40s (sem dano imediato).",
                    "",
                    "§e▶ Toque [ C ] ou Segure (até 5s):",
                    "§7Toque rápido para disparo único.",
                    "§7Segure a tecla para canalizar chamas",
                    "§7contínuas queimando tudo que olhar",
                    "§7(consome 600 Mana por segundo).",
                    "",
                    "§6▶ Rastros & Propagação:",
                    "§7Vítima deixa fogo no chão (1m30s).",
                    "§8Fogo espalhado apaga após 20 segundos."
            );
        };

        // Everything drawn between the two calls on the transform at 277 and 292 is shrunk to
        // 0.82. Ending the transform after the loop keeps the scale away from the footer and
        // widgets.
        float scale = 0.82f;
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);

        // Coordinates are divided by the scale so the text lands at the intended screen position.
        // With leftPos 70, sx+8 is 226, giving 226/0.82 = 275.6, truncated to 275, which is drawn
        // at about 225.5.
        int drawX = (int)((sx + 8) / scale);
        int curY = (int)((sy + 34) / scale);

        // Text lines advance 10 scaled units and gaps advance 5. The Kakuriyo list has 12 text
        // lines and 4 gaps, so it spans 140 units, about 114.8 px on screen.
        for (String line : lines) {
            if (line.isEmpty()) {
                curY += 5;
            } else {
                guiGraphics.m_280488_(this.f_96547_, line, drawX, curY, 0xAAAAAA);
                curY += 10;
            }
        }

        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Hit tests use the same tab rectangles as renderOcularTabs, with inclusive bounds that make
     * them 25x25. The second tab's name comes from getEclipsePowerDisplayName rather than the
     * showcase switch.
     */
    private void renderTabTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int tab1X = leftPos - 24;
        int tab1Y = topPos + 14;
        if (mouseX >= tab1X && mouseX <= tab1X + 24 && mouseY >= tab1Y && mouseY <= tab1Y + 24) {
            guiGraphics.m_280677_(this.f_96547_,
                    List.of(Component.m_237113_("§4§l✦ Santuário do Olho Carmesim ✦"),
                            Component.m_237113_("§7Evolução dos 3 Graus Oculares.")), Optional.empty(), mouseX, mouseY);
        }
        int tab2X = leftPos - 24;
        int tab2Y = topPos + 42;
        if (mouseX >= tab2X && mouseX <= tab2X + 24 && mouseY >= tab2Y && mouseY <= tab2Y + 24) {
            String powerName = CrimsonInsightEyeItem.getEclipsePowerDisplayName(selectedPower);
            guiGraphics.m_280677_(this.f_96547_,
                    List.of(Component.m_237113_("§5§l✦ Templo do Eclipse Carmesim ✦"),
                            Component.m_237113_("§7Poder Ativo: §e" + powerName),
                            Component.m_237113_("§8Clique nas opções para sintonizar na hora.")), Optional.empty(), mouseX, mouseY);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int tab1X = leftPos - 24;
        int tab1Y = topPos + 14;
        if (mouseX >= tab1X && mouseX <= tab1X + 24 && mouseY >= tab1Y && mouseY <= tab1Y + 24) {
            Minecraft.m_91087_().m_91152_(new EyeUpgradeScreen(parent));
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Always answers false, whatever the screen's state.
     */
    @Override
    public boolean m_7043_() { return false; }
}
