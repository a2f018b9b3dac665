/*
 * Draws the main skill page: a parchment texture, a header with the player's name, experience
 * level and mana, and four category cards in a 2×2 grid. Each card gets its level from
 * ClientManaData through getCategoryLevel and shows an icon, short name, level, one-line bonus
 * summary and a progress bar out of 50. m_7856_ adds an inventory tab and one transparent button
 * per card, which opens CategorySkillScreen for that category and passes this screen along.
 * m_88315_ redraws the card contents every frame. The parallel arrays, CARD_OFFSETS and the switch
 * helpers all index categories 0 to 3 in the same order.
 */
package com.example.magicmod.screen;

import com.example.magicmod.mana.ClientManaData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SkillTreeScreen extends Screen {

    // ── Texturas ─────────────────────────────────────────────────────────────
    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("grimal", "textures/gui/container/skill_page_1.png");
    private static final ResourceLocation FLOW_ICON =
            new ResourceLocation("grimal", "textures/gui/skill/flow.png");
    private static final ResourceLocation POWER_ICON =
            new ResourceLocation("grimal", "textures/gui/skill/power.png");
    private static final ResourceLocation BODY_ICON =
            new ResourceLocation("grimal", "textures/gui/skill/body.png");
    private static final ResourceLocation MYSTIC_ICON =
            new ResourceLocation("grimal", "textures/gui/skill/mystic.png");
    private static final ResourceLocation INVENTORY_TAB_TEX =
            new ResourceLocation("grimal", "textures/gui/inventory_tab.png");

    private final int imageWidth  = 232;
    private final int imageHeight = 216;
    private int leftPos, topPos;

    // ── Cards de categoria ───────────────────────────────────────────────────
    private static final int CARD_W = 98;
    private static final int CARD_H = 64;

    /**
     * CAT_IDS, CAT_NAMES, CAT_SHORT, CAT_COLORS, CAT_BAR_COLORS and CAT_ICONS are parallel by
     * index; reordering one without the others mixes up categories.
     */
    private static final String[] CAT_IDS    = {"flow", "power", "body", "mystic"};
    private static final String[] CAT_NAMES  = {
        "§bControle de Fluxo", "§cPoder Arcano", "§2Sintonia Corporal", "§5Percepção Mística"
    };
    private static final String[] CAT_SHORT  = {
        "FLUXO", "ARCANO", "CORPO", "MÍSTICO"
    };
    private static final int[]    CAT_COLORS = {
        0x55FFFF, 0xFF5555, 0x55FF55, 0xFF55FF
    };
    private static final int[]    CAT_BAR_COLORS = {
        0xFF4DEEEA, 0xFFFF4B4B, 0xFF50E37C, 0xFFD264FF
    };
    /**
     * Static, and filled again by every constructor call with the same four icons in category
     * order.
     */
    private static final ResourceLocation[] CAT_ICONS = new ResourceLocation[4];

    // Posições relativas ao pergaminho (2 colunas × 2 linhas)
    private static final int[][] CARD_OFFSETS = {
        {14,  46},  // Fluxo — coluna esq, linha 1
        {120, 46},  // Poder — coluna dir, linha 1
        {14, 116},  // Corpo — coluna esq, linha 2
        {120,116},  // Místico — coluna dir, linha 2
    };

    public SkillTreeScreen() {
        super(Component.m_237113_("Grimório de Aptidões"));
        CAT_ICONS[0] = FLOW_ICON;
        CAT_ICONS[1] = POWER_ICON;
        CAT_ICONS[2] = BODY_ICON;
        CAT_ICONS[3] = MYSTIC_ICON;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the 232×216 parchment in the available area using integer division.
        this.leftPos = (this.f_96543_ - imageWidth)  / 2;
        this.topPos  = (this.f_96544_ - imageHeight) / 2;

        // ── Botão Inventário (canto esquerdo, fora do pergaminho) ─────────
        ImageButton invTab = new ImageButton(
                leftPos - 22, topPos + 12, 22, 20,
                0, 0, 20, INVENTORY_TAB_TEX, 22, 40,
                button -> {
                    // Opening the inventory needs f_91074_; when it is null the click does
                    // nothing.
                    if (Minecraft.m_91087_().f_91074_ != null)
                        Minecraft.m_91087_().m_91152_(new InventoryScreen(Minecraft.m_91087_().f_91074_));
                }
        );
        invTab.m_257544_(Tooltip.m_257550_(Component.m_237113_(
            "§6§l✦ Inventário ✦§r\n§7Clique para voltar ao inventário."
        )));
        this.m_142416_(invTab);

        // ── 4 Cards de categoria (botões invisíveis sobre o pergaminho) ───
        for (int i = 0; i < 4; i++) {
            final int idx = i;
            final int bx  = leftPos  + CARD_OFFSETS[i][0];
            final int by  = topPos   + CARD_OFFSETS[i][1];
            // Read once here, so the tooltip text keeps this level until m_7856_ runs again, while
            // the card itself is redrawn from fresh data every frame.
            int catLvl    = getCategoryLevel(i);

            // For Fluxo at level 25 the tooltip reads "Nível do Ramo: 25/50" followed by "Custo de
            // Mana: -12.5%".
            String tooltip = CAT_NAMES[i] + "§r\n"
                + "§7Nível do Ramo: §e" + catLvl + "§7/50\n"
                + "§f" + getCategoryPassiveDesc(i, catLvl)
                + "\n\n§6▶ Clique para abrir e aprimorar habilidades.";

            Button hitArea = Button.m_253074_(Component.m_237119_(), b -> {
                // idx is a final copy of the loop index so the lambda opens the category this card
                // was built for.
                Minecraft.m_91087_().m_91152_(new CategorySkillScreen(CAT_IDS[idx], SkillTreeScreen.this));
            })
            .m_252987_(bx, by, CARD_W, CARD_H)
            .m_257505_(Tooltip.m_257550_(Component.m_237113_(tooltip)))
            .m_253136_();
            hitArea.m_93650_(0f);
            // Each hit area covers the same 98×64 rectangle that the render loop tests for hover.
            this.m_142416_(hitArea);
        }
    }

    // ── Renderização ─────────────────────────────────────────────────────────
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // Textura única do pergaminho completo
        guiGraphics.m_280218_(BG_TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);

        // Dados do jogador
        Minecraft mc = Minecraft.m_91087_();
        // Without f_91074_ the header falls back to "Mago" and level 0, and mana still comes from
        // ClientManaData.
        String playerName = mc.f_91074_ != null ? mc.f_91074_.m_7755_().getString() : "Mago";
        int    xpLevel    = mc.f_91074_ != null ? mc.f_91074_.f_36078_ : 0;
        int    curMana    = ClientManaData.getPlayerMana();
        int    maxMana    = ClientManaData.getPlayerMaxMana();

        // ── Cabeçalho ─────────────────────────────────────────────────────
        String titleStr = "§6§l✦ " + playerName + " §8| §aNv " + xpLevel + " §6§l✦";
        int titleW = this.f_96547_.m_92895_(titleStr);
        // Centred by measured width: a 100 px title starts at leftPos + (232 - 100) / 2 = leftPos
        // + 66.
        guiGraphics.m_280056_(this.f_96547_, titleStr, leftPos + (imageWidth - titleW) / 2, topPos + 12, 0xFFE6A0, true);

        String manaText = "§b✦ Mana: §f" + curMana + "§7/§b" + maxMana;
        int manaW = this.f_96547_.m_92895_(manaText);
        guiGraphics.m_280056_(this.f_96547_, manaText, leftPos + (imageWidth - manaW) / 2, topPos + 26, 0xFFFFFF, true);

        // ── Cards de categoria ────────────────────────────────────────────
        for (int i = 0; i < 4; i++) {
            int cx = leftPos + CARD_OFFSETS[i][0];
            int cy = topPos  + CARD_OFFSETS[i][1];
            int catLvl = getCategoryLevel(i);
            // Half-open bounds match the card area exactly, so the pixel at cx + 98 is outside.
            boolean isHovered = mouseX >= cx && mouseX < cx + CARD_W && mouseY >= cy && mouseY < cy + CARD_H;

            // Borda hover + fundo sutil (sobreposto à textura do card)
            if (isHovered) {
                guiGraphics.m_280509_(cx, cy, cx + CARD_W, cy + 1, 0xFFFFF066);
                guiGraphics.m_280509_(cx, cy + CARD_H - 1, cx + CARD_W, cy + CARD_H, 0xFFFFF066);
                guiGraphics.m_280509_(cx, cy, cx + 1, cy + CARD_H, 0xFFFFF066);
                guiGraphics.m_280509_(cx + CARD_W - 1, cy, cx + CARD_W, cy + CARD_H, 0xFFFFF066);
                // The four 1 px strips form the border, and the last fill tints only the inside.
                guiGraphics.m_280509_(cx + 1, cy + 1, cx + CARD_W - 1, cy + CARD_H - 1, 0x18FFFFFF);
            }

            // Ícone
            guiGraphics.m_280163_(CAT_ICONS[i], cx + 7, cy + 7, 0f, 0f, 20, 20, 20, 20);

            // Nome do ramo
            guiGraphics.m_280056_(this.f_96547_, CAT_SHORT[i], cx + 34, cy + 8, CAT_COLORS[i], true);

            // Nível
            String lvlDisplay = catLvl >= 50 ? "§6MAX" : "§f" + catLvl + "§7/50";
            guiGraphics.m_280056_(this.f_96547_, lvlDisplay, cx + 34, cy + 19, 0xDDDDDD, false);

            // Passiva resumo
            String passiveSummary = getPassiveSummary(i, catLvl);
            guiGraphics.m_280056_(this.f_96547_, passiveSummary, cx + 8, cy + 36, 0xAAAAAA, false);

            // Barra de progresso
            int maxBarW = CARD_W - 14;
            // At level 25 the bar fills round(0.5 * 84) = 42 of 84 px; Math.min caps levels above
            // 50, and a width of 0 draws nothing.
            int fillW   = Math.min(maxBarW, Math.round((catLvl / 50f) * maxBarW));
            if (fillW > 0)
                guiGraphics.m_280509_(cx + 7, cy + 53, cx + 7 + fillW, cy + 57, CAT_BAR_COLORS[i]);
        }

        // ── Rodapé ─────────────────────────────────────────────────────────
        String footerText = "§8✦ Selecione um ramo para gerenciar ✦";
        int footW = this.f_96547_.m_92895_(footerText);
        // The footer is centred the same way as the header, 20 px above the parchment's bottom
        // edge.
        guiGraphics.m_280056_(this.f_96547_, footerText, leftPos + (imageWidth - footW) / 2, topPos + imageHeight - 20, 0x888888, false);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    // ── Helpers ──────────────────────────────────────────────────────────────
    private int getCategoryLevel(int idx) {
        // Indices outside 0..3 yield level 0 instead of throwing.
        return switch (idx) {
            case 0 -> ClientManaData.getFlowLevel();
            case 1 -> ClientManaData.getPowerLevel();
            case 2 -> ClientManaData.getBodyLevel();
            case 3 -> ClientManaData.getMysticLevel();
            default -> 0;
        };
    }

    private String getPassiveSummary(int idx, int lvl) {
        return switch (idx) {
            case 0 -> "§7Custo: §b-" + String.format("%.1f", lvl * 0.5f) + "%";
            case 1 -> "§7Dano: §c+" + String.format("%.1f", lvl * 0.1f);
            case 2 -> "§7Tough: §a+" + String.format("%.1f", lvl * 0.1f);
            // Tier rises every 10 levels and caps at 6: level 0 gives 1, level 25 gives 3, and
            // level 50 gives 6.
            case 3 -> { int tier = Math.min(6, 1 + lvl / 10); yield "§7Tier: §d" + tier + "/6"; }
            default -> "";
        };
    }

    private String getCategoryPassiveDesc(int idx, int lvl) {
        return switch (idx) {
            case 0 -> "§7Custo de Mana: §b-" + String.format("%.1f", lvl * 0.5f) + "% §7(até -25%)";
            // At level 50 this gives +5.0 damage and 0.02 * 50 = +1.00 knockback.
            case 1 -> "§7Dano Fixo: §c+" + String.format("%.1f", lvl * 0.1f) + " §7(até +5.0)\n§7Knockback: §c+" + String.format("%.2f", lvl * 0.02f);
            // Fall reduction equals the level in percent, so level 50 shows -50%.
            case 2 -> "§7Armor Toughness: §a+" + String.format("%.1f", lvl * 0.1f) + "\n§7Queda Reduzida: §a-" + lvl + "%";
            case 3 -> {
                int tier = Math.min(6, 1 + lvl / 10);
                // The next tier starts at tier * 10: level 25 is tier 3 and shows the next tier at
                // level 30; tier 6 shows MAX.
                String nextTier = tier < 6 ? " §e(Próx Tier no Nv " + (tier * 10) + ")" : " §6(MAX)";
                yield "§dCompreensão Arcana: Tier " + tier + "/6" + nextTier;
            }
            default -> "";
        };
    }

    @Override
    public boolean m_7043_() { return false; }
}
