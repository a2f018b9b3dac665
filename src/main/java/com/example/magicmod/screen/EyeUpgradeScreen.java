/*
 * Shows the player's crimson eye item, lets them switch it on or off, and lets them upgrade it
 * through three stages. The init override finds the eye, records its stage and active flag, and
 * lays invisible buttons over areas that the render pass draws: a toggle strip, three stage cards,
 * back, and upgrade while the stage is below 3. Toggle and upgrade clicks send a packet to the
 * server and rebuild. The tick rebuilds whenever the eye's stage or active flag differs from the
 * recorded pair. The render pass reads the stack again on every frame, so its labels follow live
 * state, while the button tooltips stay as they were built.
 */
package com.example.magicmod.screen;

import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.ClientManaData;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketToggleEye;
import com.example.magicmod.networking.packet.PacketUpgradeEye;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * GUI de ativação e evolução do Olho Carmesim.
 */
public class EyeUpgradeScreen extends Screen {

    private static final ResourceLocation BG = new ResourceLocation("grimal", "textures/gui/container/ocular_sanctuary.png");
    private static final ResourceLocation OCULAR_TAB_TEX = new ResourceLocation("grimal", "textures/gui/ocular_tab.png");
    private static final ResourceLocation EYE_ICON = new ResourceLocation("grimal", "textures/item/crimson_insight_eye.png");

    private static final ResourceLocation EYE_KAGUTSUCHI = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_kagutsuchi.png");
    private static final ResourceLocation EYE_FENDA = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_fenda.png");
    private static final ResourceLocation EYE_AVATAR = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_avatar.png");
    private static final ResourceLocation EYE_PRISAO = new ResourceLocation("grimal", "textures/gui/skill/eclipse/eye_prisao.png");

    /**
     * Panel size in pixels. The render pass copies exactly this W x H region from the top-left of
     * BG, and the button offsets below assume this size.
     */
    private static final int W = 240;
    private static final int H = 216;

    private int leftPos, topPos;
    /**
     * Screen that Back returns to; it is also handed to EclipseEyeScreen. It may be null, and then
     * Back closes this screen instead.
     */
    private final Screen parent;
    // The eye's stage and state the widgets were last built from.
    private int builtStage;
    private boolean builtActive;

    public EyeUpgradeScreen(Screen parent) {
        super(Component.m_237113_("Santuário Ocular Carmesim"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centre the 240x216 panel. With a 400-wide window, leftPos = (400 - 240) / 2 = 80. The render
        // pass and click handler reuse leftPos and topPos, so they must be set before any widget is placed.
        this.leftPos = (this.f_96543_ - W) / 2;
        this.topPos = (this.f_96544_ - H) / 2;

        Minecraft mc = Minecraft.m_91087_();
        // With no client player, no widget is built at all, though leftPos and topPos are already
        // set for the render pass.
        if (mc.f_91074_ == null) return;

        // An equipped eye takes priority, and the inventory is searched only when the equipped
        // stack is empty. If both are empty, the stage and flag are read from that empty stack.
        // The tick and render use the same lookup, so all three see the same item.
        ItemStack equippedEye = CrimsonInsightEyeItem.findEquippedOcular(mc.f_91074_);
        if (equippedEye.m_41619_()) {
            equippedEye = CrimsonInsightEyeItem.findOcularInInventory(mc.f_91074_);
        }
        int currentStage = CrimsonInsightEyeItem.getStage(equippedEye);
        boolean isActive = CrimsonInsightEyeItem.isActive(equippedEye);
        this.builtStage = currentStage;
        this.builtActive = isActive;
        int playerXp = mc.f_91074_.f_36078_;
        // The mana value comes from the client-side ClientManaData, not from the server.
        int playerMana = ClientManaData.getPlayerMana();

        // Botão de Ativação / Desativação
        String toggleTooltip = isActive ? 
                "§a§l✦ OLHO CARMESIM ATIVADO ✦§r\n§7Dreno Atual: §c" + CrimsonInsightEyeItem.getManaDrainPerSecond(currentStage) + " Mana/segundo\n\n§e▶ Clique para DESATIVAR o Olho." :
                "§7§l✦ OLHO CARMESIM INATIVO ✦§r\n§7Ativar consome §c" + CrimsonInsightEyeItem.getManaDrainPerSecond(currentStage) + " Mana/s §7e concede todos os bônus.\n\n§a▶ Clique para ATIVAR o Olho.";

        // The empty label plus the zero alpha below leave only a clickable region and its tooltip.
        // The visible status text is drawn by the render pass at topPos + 51, inside this 26-pixel
        // strip that starts at topPos + 42.
        Button btnToggle = Button.m_253074_(Component.m_237119_(), b -> {
            Messages.sendToServer(new PacketToggleEye());
            // The rebuild runs right after sending, so it reads whatever client state exists at
            // that moment; the tick rebuilds again once the server's change reaches the stack.
            // The render pass re-reads the stack every frame.
            this.m_232761_(); // Reconstrói os widgets após alterar o status
        }).m_252987_(leftPos + 10, topPos + 42, W - 20, 26)
              .m_257505_(Tooltip.m_257550_(Component.m_237113_(toggleTooltip)))
              .m_253136_();
        btnToggle.m_93650_(0.0F); // Totalmente transparente
        this.m_142416_(btnToggle);

        // Botões Invisíveis para tooltips dinâmicas detalhadas das 3 seções de graus
        int cardW = 68;
        // The cards start 76 pixels apart and are 68 wide, so there is an 8-pixel gap between
        // them. The last card ends at 162 + 68 = 230, which leaves a 10-pixel margin on the
        // 240-wide panel. These values must match cardXs and cardY in the render pass.
        int[] cardXs = {leftPos + 10, leftPos + 86, leftPos + 162};
        int cardY = topPos + 74;
        for (int stage = 1; stage <= 3; stage++) {
            int cx = cardXs[stage - 1];
            // A card counts as unlocked once the eye has reached its stage; for example, a stage-2
            // eye unlocks cards 1 and 2.
            String stageTooltip = getStageDetailedTooltip(stage, currentStage >= stage);
            
            // The no-op action means this button exists only to show the card's tooltip on hover.
            Button cardHover = Button.m_253074_(Component.m_237119_(), b -> {})
                    .m_252987_(cx, cardY, cardW, 90)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(stageTooltip)))
                    .m_253136_();
            cardHover.m_93650_(0.0F);
            this.m_142416_(cardHover);
        }

        // Botão de Fechar (transparente)
        Button btnBack = Button.m_253074_(Component.m_237119_(), b -> {
            // With a non-null parent, Back switches to the parent; otherwise it closes this
            // screen.
            if (parent != null) Minecraft.m_91087_().m_91152_(parent);
            else this.m_7379_();
        }).m_252987_(leftPos + 10, topPos + 178, 58, 28)
              .m_257505_(Tooltip.m_257550_(Component.m_237113_("§7Fechar")))
              .m_253136_();
        btnBack.m_93650_(0.0F);
        this.m_142416_(btnBack);

        // Botão de Evolução (transparente)
        if (currentStage < 3) {
            int nextStage = currentStage + 1;
            // Both costs are looked up by the current stage, not the next one.
            int reqXp = CrimsonInsightEyeItem.getXpCostForUpgrade(currentStage);
            int reqMana = CrimsonInsightEyeItem.getManaCostForUpgrade(currentStage);
            // Both resources must be met. For example, with a cost of 10 XP and 500 mana, a player
            // with 12 XP and 300 mana gets false.
            boolean canUpgrade = (playerXp >= reqXp && playerMana >= reqMana);

            String upgradeTooltip = "§4§l✦ Evoluir para o " + CrimsonInsightEyeItem.getStageName(nextStage) + " ✦§r\n\n" +
                                    "§e§lCusto Necessário:§r\n" +
                                    "  §e• " + reqXp + " Níveis de XP §7(Você tem: " + (playerXp >= reqXp ? "§a" : "§c") + playerXp + " XP§7)\n" +
                                    "  §b• " + reqMana + " de Mana §7(Você tem: " + (playerMana >= reqMana ? "§b" : "§c") + playerMana + "§7)\n\n" +
                                    (canUpgrade ? "§a▶ Clique para evoluir o Olho Carmesim!" : "§c▶ Recursos insuficientes para evoluir!");

            Button btnUpgrade = Button.m_253074_(Component.m_237119_(), b -> {
                Messages.sendToServer(new PacketUpgradeEye());
                this.m_232761_(); // Reconstrói os widgets após tentar evoluir
            }).m_252987_(leftPos + 76, topPos + 178, W - 86, 28)
                  .m_257505_(Tooltip.m_257550_(Component.m_237113_(upgradeTooltip)))
                  .m_253136_();
            btnUpgrade.m_93650_(0.0F);
            // canUpgrade is taken at build time, and the tick rebuilds only on a stage or flag
            // change. A change in XP or mana alone therefore leaves this flag and the tooltip as
            // they were, while the footer text is recomputed every frame.
            btnUpgrade.f_93623_ = canUpgrade; // Trava o clique se o jogador não tiver recursos
            this.m_142416_(btnUpgrade);
        }
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // The same equipped-then-inventory lookup as in the init override, so the comparison is
        // made against the same item.
        ItemStack eye = CrimsonInsightEyeItem.findEquippedOcular(mc.f_91074_);
        if (eye.m_41619_()) eye = CrimsonInsightEyeItem.findOcularInInventory(mc.f_91074_);
        // Tooltips, the upgrade button and its costs are baked in when widgets are built.
        if (CrimsonInsightEyeItem.getStage(eye) != builtStage || CrimsonInsightEyeItem.isActive(eye) != builtActive) this.m_232761_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is dimmed first, then the panel texture is drawn over it, so the panel
        // stays bright.
        this.m_280273_(guiGraphics);
        guiGraphics.m_280218_(BG, leftPos, topPos, 0, 0, W, H);

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        ItemStack equippedEye = CrimsonInsightEyeItem.findEquippedOcular(mc.f_91074_);
        if (equippedEye.m_41619_()) {
            equippedEye = CrimsonInsightEyeItem.findOcularInInventory(mc.f_91074_);
        }
        int currentStage = CrimsonInsightEyeItem.getStage(equippedEye);
        boolean isActive = CrimsonInsightEyeItem.isActive(equippedEye);
        // Uses the stack's "OwnerName" tag when it has a tag containing that key; otherwise it
        // uses the current player's profile name.
        String ownerName = (equippedEye.m_41782_() && equippedEye.m_41783_().m_128441_("OwnerName")) ?
                equippedEye.m_41783_().m_128461_("OwnerName") :
                mc.f_91074_.m_36316_().getName();

        // Abas Oculares na esquerda
        renderOcularTabs(guiGraphics, equippedEye);

        // Título
        guiGraphics.m_280137_(this.f_96547_, "§4§l✦ Herança Ocular Carmesim ✦", leftPos + (W / 2), topPos + 10, 0xFFFFFF);
        
        // Dono e Grau Atual
        int displayStage = Math.min(3, currentStage);
        // displayStage caps the shown number, so any stage above 3 appears as 3/3.
        String sub = "§7Dono: §e" + ownerName + " §8| §7Grau: §c" + displayStage + "/3 §8| " + (isActive ? "§a§lATIVADO" : "§7INATIVO");
        guiGraphics.m_280137_(this.f_96547_, sub, leftPos + (W / 2), topPos + 23, 0xAAAAAA);

        // Rótulo do estado do Olho
        int toggleTextColor = isActive ? 0xFF55FF55 : 0xFFAAAAAA;
        String toggleText = isActive ? 
                "§a✦ OLHO CARMESIM: ATIVADO §7(" + CrimsonInsightEyeItem.getManaDrainPerSecond(currentStage) + " M/s)" : 
                "§7▶ OLHO CARMESIM: INATIVO §8(Clique p/ ativar)";
        guiGraphics.m_280137_(this.f_96547_, toggleText, leftPos + (W / 2), topPos + 51, toggleTextColor);

        // Cards (Tabela Compacta de Poderes e Consumo)
        int cardW = 68;
        int[] cardXs = {leftPos + 10, leftPos + 86, leftPos + 162};
        int cardY = topPos + 74;

        for (int stage = 1; stage <= 3; stage++) {
            int cx = cardXs[stage - 1];
            boolean unlocked = currentStage >= stage;

            // Only stages 1 to 3 reach this switch from the loop, so the default branch never
            // applies.
            String cardTitle = switch (stage) {
                case 1 -> "1º Grau";
                case 2 -> "2º Grau";
                case 3 -> "3º Grau";
                default -> "";
            };
            guiGraphics.m_280137_(this.f_96547_, unlocked ? "§e§l" + cardTitle : "§8" + cardTitle, cx + 34, cardY + 6, 0xFFFFFF);
            guiGraphics.m_280163_(EYE_ICON, cx + 26, cardY + 18, 0, 0, 16, 16, 16, 16);

            // Each card shows the drain for its own stage, not for the eye's current stage.
            int drain = CrimsonInsightEyeItem.getManaDrainPerSecond(stage);
            guiGraphics.m_280137_(this.f_96547_, "§c-" + drain + " M/s", cx + 34, cardY + 38, 0xFF8888);

            String status = unlocked ? "§a✓ Desperto" : "§8Trancado";
            guiGraphics.m_280137_(this.f_96547_, status, cx + 34, cardY + 52, 0xAAAAAA);

            String line1, line2;
            switch (stage) {
                case 1 -> { line1 = "§7Velocidade"; line2 = "§7Visão Not."; }
                case 2 -> { line1 = "§7+50% Stam."; line2 = "§7Lentidão 60%"; }
                case 3 -> { line1 = "§7Parry Deflex."; line2 = "§7-400M Esquiva"; }
                default -> { line1 = ""; line2 = ""; }
            }
            guiGraphics.m_280137_(this.f_96547_, line1, cx + 34, cardY + 66, 0x888888);
            guiGraphics.m_280137_(this.f_96547_, line2, cx + 34, cardY + 76, 0x888888);
        }

        // Rodapé: Botão de Fechar e Status de Evolução
        guiGraphics.m_280137_(this.f_96547_, "§fVoltar", leftPos + 39, topPos + 188, 0xFFFFFF);

        if (currentStage < 3) {
            int nextStage = currentStage + 1;
            int reqXp = CrimsonInsightEyeItem.getXpCostForUpgrade(currentStage);
            int reqMana = CrimsonInsightEyeItem.getManaCostForUpgrade(currentStage);

            // Checked again every frame from live XP and mana, unlike the flag stored on the
            // upgrade button.
            boolean canUpgrade = (mc.f_91074_.f_36078_ >= reqXp && ClientManaData.getPlayerMana() >= reqMana);
            // When resources are short, the costs are shown in red, for example "10 XP + 500 M".
            String upText = canUpgrade ? "§a✦ Evoluir para " + nextStage + "º Grau" : "§c" + reqXp + " XP §7+ §c" + reqMana + " M";
            guiGraphics.m_280137_(this.f_96547_, upText, leftPos + 153, topPos + 188, 0xFFFFFF);
        } else {
            guiGraphics.m_280137_(this.f_96547_, "§6✦ Grau Máximo Atingido ✦", leftPos + 153, topPos + 188, 0xFFFF55);
        }

        // The widgets are drawn after the labels, and the tab tooltips after that, so those
        // tooltips appear on top.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Tooltips das Abas Verticais na esquerda
        renderTabTooltips(guiGraphics, mouseX, mouseY);
    }

    /**
     * Both tabs stick out 24 pixels to the left of the panel. OCULAR_TAB_TEX is 24x48: the upper
     * tab uses its lower half (v = 24), and the lower tab uses its upper half (v = 0).
     */
    private void renderOcularTabs(GuiGraphics guiGraphics, ItemStack equippedEye) {
        // Aba Superior: Santuário do Olho Carmesim
        int tab1X = leftPos - 24;
        int tab1Y = topPos + 14;
        guiGraphics.m_280163_(OCULAR_TAB_TEX, tab1X, tab1Y, 0, 24, 24, 24, 24, 48);
        guiGraphics.m_280163_(EYE_ICON, tab1X + 4, tab1Y + 4, 0, 0, 16, 16, 16, 16);

        // Aba Inferior: Templo do Eclipse, ícone conforme o poder escolhido
        int tab2X = leftPos - 24;
        int tab2Y = topPos + 42;
        guiGraphics.m_280163_(OCULAR_TAB_TEX, tab2X, tab2Y, 0, 0, 24, 24, 24, 48);
        
        // Several power ids share an icon. Any id not listed here, including an unknown one, falls
        // back to the Kagutsuchi icon.
        ResourceLocation dynEclipseIcon = switch (CrimsonInsightEyeItem.getEclipsePowerId(equippedEye)) {
            case "kakuriyo", "fenda_espacial" -> EYE_FENDA;
            case "avatar_espectral" -> EYE_AVATAR;
            case "prisao_mental", "tsukikage" -> EYE_PRISAO;
            default -> EYE_KAGUTSUCHI;
        };
        guiGraphics.m_280163_(dynEclipseIcon, tab2X + 4, tab2Y + 4, 0, 0, 16, 16, 16, 16);
    }

    private void renderTabTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int tab1X = leftPos - 24;
        int tab1Y = topPos + 14;
        // The bounds include both ends, so each tab reacts across 25 pixels. The rectangles match
        // the ones drawn in renderOcularTabs.
        if (mouseX >= tab1X && mouseX <= tab1X + 24 && mouseY >= tab1Y && mouseY <= tab1Y + 24) {
            guiGraphics.m_280677_(this.f_96547_, List.of(
                    Component.m_237113_("§4§l✦ Santuário do Olho Carmesim ✦"),
                    Component.m_237113_("§7Evolução dos 3 Graus Oculares.")
            ), Optional.empty(), mouseX, mouseY);
        }

        int tab2X = leftPos - 24;
        int tab2Y = topPos + 42;
        if (mouseX >= tab2X && mouseX <= tab2X + 24 && mouseY >= tab2Y && mouseY <= tab2Y + 24) {
            guiGraphics.m_280677_(this.f_96547_, List.of(
                    Component.m_237113_("§5§l✦ Templo do Eclipse Carmesim ✦"),
                    Component.m_237113_("§7Poderes Lendários e Seleção de Magia Ocular.")
            ), Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * A click on the lower tab is handled before the widgets see it. The upper tab has no click
     * action, so a click there goes on to super.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Clique na aba inferior abre a tela do Eclipse
        int tab2X = leftPos - 24;
        int tab2Y = topPos + 42;
        if (mouseX >= tab2X && mouseX <= tab2X + 24 && mouseY >= tab2Y && mouseY <= tab2Y + 24) {
            // Passes this screen's parent, not this screen, to the eclipse screen.
            Minecraft.m_91087_().m_91152_(new EclipseEyeScreen(parent));
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /** Tooltip Detalhada de Graus, Consumo e Habilidades */
    private static String getStageDetailedTooltip(int stage, boolean unlocked) {
        // The tooltip has a header with a locked or unlocked marker, the stage's drain, and one
        // bulleted line per ability from getStageHabilitiesList.
        StringBuilder sb = new StringBuilder();
        sb.append(unlocked ? "§a§l✦ " : "§8§l✦ ").append(CrimsonInsightEyeItem.getStageName(stage))
          .append(unlocked ? " [DESPERTO] ✦§r\n\n" : " [BLOQUEADO] ✦§r\n\n");

        sb.append("§7Dreno Contínuo: §c")
          .append(CrimsonInsightEyeItem.getManaDrainPerSecond(stage))
          .append(" Mana/segundo\n\n");

        sb.append("§6§lHabilidades Deste Grau:§r\n");
        for (String hab : CrimsonInsightEyeItem.getStageHabilitiesList(stage)) {
            sb.append(" §c• ").append(hab).append("\n");
        }
        sb.append("\n§8(Todos os efeitos são cumulativos)");

        return sb.toString();
    }

    /**
     * Returning false keeps the game running rather than paused while this screen is open.
     */
    @Override
    public boolean m_7043_() { return false; }
}
