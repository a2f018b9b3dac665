/*
 * Shows one magic branch, chosen by a string id, and lets the player raise that branch, raise or
 * lower its three sub-skills, and act on the ocular item. Each build reads levels, mana and XP
 * from ClientManaData and adds transparent buttons that carry the click handling and tooltips. The
 * render method draws the visible look of each button by hand at the same rectangles. Clicks
 * either send PacketSkillTreeAction or PacketAwakenEye to the server or switch screens. m_86600_
 * watches ClientManaData's sync counter so the buttons and their tooltip text follow fresh server
 * data.
 */
package com.example.magicmod.screen;

import com.example.magicmod.item.ocular.CrimsonInsightEyeItem;
import com.example.magicmod.mana.ClientManaData;
import com.example.magicmod.mana.PlayerMana;
import com.example.magicmod.networking.Messages;
import com.example.magicmod.networking.packet.PacketAwakenEye;
import com.example.magicmod.networking.packet.PacketSkillTreeAction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Tela que gerencia o aprimoramento individual de cada Ramo Mágico
 * (Controle de Fluxo, Poder Arcano, Sintonia Corporal, Percepção Mística) e suas sub-habilidades,
 * com tooltips descritivas e suporte para despertar e gerenciar a Herança Ocular.
 */
public class CategorySkillScreen extends Screen {

    private static final ResourceLocation BG = new ResourceLocation("grimal", "textures/gui/container/skill_page_2.png");
    private static final ResourceLocation SKILL_ICON_0 = new ResourceLocation("grimal", "textures/gui/skill/flow.png");
    private static final ResourceLocation SKILL_ICON_1 = new ResourceLocation("grimal", "textures/gui/skill/power.png");
    private static final ResourceLocation SKILL_ICON_2 = new ResourceLocation("grimal", "textures/gui/skill/body.png");
    private static final ResourceLocation SKILL_ICON_3 = new ResourceLocation("grimal", "textures/gui/skill/mystic.png");
    private static final ResourceLocation LOCKED = new ResourceLocation("grimal", "textures/gui/skill/locked.png");
    private static final ResourceLocation INVENTORY_TAB_TEX = new ResourceLocation("grimal", "textures/gui/inventory_tab.png");

    private static final ResourceLocation ICON_SPATIAL_EXT = new ResourceLocation("grimal", "textures/gui/skill/spatial_extension.png");
    private static final ResourceLocation ICON_SILENT_CAST = new ResourceLocation("grimal", "textures/gui/skill/silent_cast.png");
    private static final ResourceLocation ICON_FLUID_CAST = new ResourceLocation("grimal", "textures/gui/skill/fluid_cast.png");

    private static final ResourceLocation ICON_OVERCHARGE = new ResourceLocation("grimal", "textures/gui/skill/overcharge.png");
    private static final ResourceLocation ICON_ARCANE_CRIT = new ResourceLocation("grimal", "textures/gui/skill/arcane_crit.png");
    private static final ResourceLocation ICON_OPPRESSIVE = new ResourceLocation("grimal", "textures/gui/skill/oppressive_impact.png");

    private static final ResourceLocation ICON_DEEP_MEDITATION = new ResourceLocation("grimal", "textures/gui/skill/deep_meditation.png");
    private static final ResourceLocation ICON_TOUKI_AWAKENING = new ResourceLocation("grimal", "textures/gui/skill/touki_awakening.png");
    private static final ResourceLocation ICON_BLOOD_CONVERT = new ResourceLocation("grimal", "textures/gui/skill/blood_conversion.png");

    private static final ResourceLocation ICON_UNSHAKABLE_FOCUS = new ResourceLocation("grimal", "textures/gui/skill/unshakable_focus.png");
    private static final ResourceLocation ICON_EXTENDED_BOND = new ResourceLocation("grimal", "textures/gui/skill/extended_bond.png");
    private static final ResourceLocation ICON_ACCEL_PROCESSING = new ResourceLocation("grimal", "textures/gui/skill/accel_processing.png");

    /**
     * W and H are the size of the background blit and the base for centering the panel; every
     * other coordinate is an offset from leftPos and topPos.
     */
    private final int W = 232, H = 216;
    private int leftPos, topPos;

    /**
     * Only "flow", "power", "body" and "mystic" are matched; any other id adds no skills and
     * getCatLevel reports 0.
     */
    private final String catId;
    /**
     * Screen that both Back buttons switch to.
     */
    private final Screen parent;

    /**
     * These three are set only by the switch in m_7856_, so they are valid only after it has run.
     */
    private String catDisplayName;
    private int catColor;
    private ResourceLocation catIcon;

    /**
     * levelDescs[i] describes level i+1 and reqCategoryLevels[i] is the branch level needed to go
     * from level i to i+1. upgradeAction also serves as the key for getSkillLevel, so it must be
     * an action that method handles.
     */
    private record SkillDef(String name, String shortDesc, String[] levelDescs, int[] reqCategoryLevels, int maxLevel, PacketSkillTreeAction.Action upgradeAction, PacketSkillTreeAction.Action downgradeAction, ResourceLocation icon) {}
    /**
     * Emptied and refilled on every build; it must hold at most three entries because the column
     * arrays skillXs have exactly three.
     */
    private final List<SkillDef> skills = new ArrayList<>();

    // Dimensões dos elementos de UI
    private static final int CARD_W = 64;
    /**
     * Full card height, used only for the hand-drawn hover outline; the invisible hover widget is
     * 52 tall.
     */
    private static final int CARD_H = 92;
    private static final int BTN_W = 24;
    private static final int BTN_H = 16;

    /**
     * Only stores the id and parent; layout and skill data wait for m_7856_, which needs the
     * screen size.
     */
    public CategorySkillScreen(String categoryId, Screen parent) {
        super(Component.m_237113_("Aprimoramento de Ramo Mágico"));
        this.catId = categoryId;
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centers the panel, e.g. a width of 480 gives leftPos = (480 - 232) / 2 = 124.
        this.leftPos = (this.f_96543_ - W) / 2;
        this.topPos = (this.f_96544_ - H) / 2;

        // Without this clear, each rebuild would append three more SkillDefs, and the fourth would
        // overrun skillXs in both loops.
        skills.clear();

        // 1. MAPEAMENTO DOS DADOS ESTÁTICOS DE CADA RAMO E HABILIDADE RPG
        switch (catId) {
            // Each case sets name, color and icon and adds three skills in left-to-right column
            // order; in every skill the levelDescs length equals maxLevel, which the upgrade
            // tooltip relies on.
            case "flow" -> {
                catDisplayName = "Controle de Fluxo";
                catColor = 0x55FFFF; // Ciano
                catIcon = SKILL_ICON_0;
                skills.add(new SkillDef("Extensão Espacial", "Aumenta o alcance e raio de todas as magias.", new String[]{
                        "Nv1: +5% de alcance", "Nv2: +10% de alcance", "Nv3: +15% de alcance",
                        "Nv4: +20% de alcance", "Nv5: +25% de alcance", "Nv6: +30% de alcance",
                        "Nv7: +35% de alcance", "Nv8: +40% de alcance", "Nv9: +45% de alcance",
                        "Nv10: ✦ +50% de alcance máximo ✦"
                }, PacketSkillTreeAction.REQ_SPATIAL_EXT, 10, PacketSkillTreeAction.Action.UPGRADE_SPATIAL_EXT, PacketSkillTreeAction.Action.DOWNGRADE_SPATIAL_EXT, ICON_SPATIAL_EXT));
                skills.add(new SkillDef("Conjuração Silenciosa", "Reduz o tempo de cast com base no Tier.", new String[]{
                        "Nv1: Tier I (-50%), Tier II (-25%), Tier III+ (-10%)",
                        "Nv2: Tier I Instantâneo (0.0s), Tier II (-50%), Tier III (-25%)",
                        "Nv3: Tier I Instantâneo, Tier II (-75%), Tier III (-40%), Tier IV+ (-30%)",
                        "Nv4: Tier I & II Instantâneos (0.0s), Tier III (-60%), Tier IV+ (-40%)",
                        "Nv5: ✦ Tier I & II Instantâneos, Tier III (-80%), Supremas (-50%) ✦"
                }, PacketSkillTreeAction.REQ_SILENT_CAST, 5, PacketSkillTreeAction.Action.UPGRADE_SILENT_CAST, PacketSkillTreeAction.Action.DOWNGRADE_SILENT_CAST, ICON_SILENT_CAST));
                skills.add(new SkillDef("Conjuração Fluida", "Permite se mover livremente ao conjurar.", new String[]{
                        "Nv1: Caminhar durante o cast",
                        "Nv2: Correr (Sprint) durante o cast"
                }, PacketSkillTreeAction.REQ_FLUID_CAST, 2, PacketSkillTreeAction.Action.UPGRADE_FLUID_CAST, PacketSkillTreeAction.Action.DOWNGRADE_FLUID_CAST, ICON_FLUID_CAST));
            }
            case "power" -> {
                catDisplayName = "Poder Arcano";
                catColor = 0xFF5555; // Vermelho
                catIcon = SKILL_ICON_1;
                skills.add(new SkillDef("Sobrecarga Deliberada", "Carrega uma 2ª barra após a primeira para amplificar o dano.", new String[]{
                        "Nv1: 2ª Barra de Sobrecarga (+50% de dano total)",
                        "Nv2: 2ª Barra de Sobrecarga (+100% de dano - Dobro)",
                        "Nv3: ✦ Sobrecarga Máxima (+150% de dano + Perfura Invulnerabilidade) ✦"
                }, PacketSkillTreeAction.REQ_SOBRECARGA, 3, PacketSkillTreeAction.Action.UPGRADE_SOBRECARGA, PacketSkillTreeAction.Action.DOWNGRADE_SOBRECARGA, ICON_OVERCHARGE));
                skills.add(new SkillDef("Crítico Arcano", "Ataques mágicos causam dano crítico.", new String[]{
                        "Nv1: 10% Chance (1.5x Dano)",
                        "Nv2: 25% Chance (2.0x Dano)"
                }, PacketSkillTreeAction.REQ_CRITICO_ARCANO, 2, PacketSkillTreeAction.Action.UPGRADE_CRITICO_ARCANO, PacketSkillTreeAction.Action.DOWNGRADE_CRITICO_ARCANO, ICON_ARCANE_CRIT));
                skills.add(new SkillDef("Impacto Opressivo", "Projéteis quebram estruturas e aplicam lentidão.", new String[]{
                        "Nv1: Lentidão I (3s) em alvos atingidos",
                        "Nv2: Lentidão II (5s) + Dano em Área (+2.0)"
                }, PacketSkillTreeAction.REQ_IMPACTO_OPRESSIVO, 2, PacketSkillTreeAction.Action.UPGRADE_IMPACTO_OPRESSIVO, PacketSkillTreeAction.Action.DOWNGRADE_IMPACTO_OPRESSIVO, ICON_OPPRESSIVE));
            }
            case "body" -> {
                catDisplayName = "Sintonia Corporal";
                catColor = 0x55FF55; // Verde
                catIcon = SKILL_ICON_2;
                skills.add(new SkillDef("Meditação Profunda", "Ficar agachado e imóvel regenera Mana.", new String[]{
                        "Nv1: 5 seg parado -> +5 Mana / seg",
                        "Nv2: 5 seg parado -> +12 Mana / seg"
                }, PacketSkillTreeAction.REQ_DEEP_MEDITATION, 2, PacketSkillTreeAction.Action.UPGRADE_DEEP_MEDITATION, PacketSkillTreeAction.Action.DOWNGRADE_DEEP_MEDITATION, ICON_DEEP_MEDITATION));
                skills.add(new SkillDef("Despertar do Touki", "Mana absorve dano físico e reforça ataques.", new String[]{
                        "Nv1: 10 Mana = 1 dano. Melee +2",
                        "Nv2: 5 Mana = 1 dano. Melee +5"
                }, PacketSkillTreeAction.REQ_TOUKI_AWAKENING, 2, PacketSkillTreeAction.Action.UPGRADE_TOUKI_AWAKENING, PacketSkillTreeAction.Action.DOWNGRADE_TOUKI_AWAKENING, ICON_TOUKI_AWAKENING));
                skills.add(new SkillDef("Conversão Sanguínea", "Quando a mana zera, corações viram mana.", new String[]{
                        "Nv1: 1 Coração = 30 de Mana",
                        "Nv2: 1 Coração = 60 de Mana"
                }, PacketSkillTreeAction.REQ_BLOOD_CONVERSION, 2, PacketSkillTreeAction.Action.UPGRADE_BLOOD_CONVERSION, PacketSkillTreeAction.Action.DOWNGRADE_BLOOD_CONVERSION, ICON_BLOOD_CONVERT));
            }
            // Only this branch can make isMystic true, which is needed to awaken or manage an eye
            // below.
            case "mystic" -> {
                catDisplayName = "Percepção Mística";
                catColor = 0xFF55FF; // Violeta
                catIcon = SKILL_ICON_3;
                skills.add(new SkillDef("Foco Inabalável", "Receber dano não cancela sua conjuração.", new String[]{
                        "Nv1: 20% chance de manter cast ao sofrer dano",
                        "Nv2: 40% chance de manter cast ao sofrer dano",
                        "Nv3: 60% chance de manter cast ao sofrer dano",
                        "Nv4: 80% chance de manter cast ao sofrer dano",
                        "Nv5: ✦ 100% Imunidade a interrupção de dano (Foco Absoluto) ✦"
                }, PacketSkillTreeAction.REQ_UNSHAKABLE_FOCUS, 5, PacketSkillTreeAction.Action.UPGRADE_UNSHAKABLE_FOCUS, PacketSkillTreeAction.Action.DOWNGRADE_UNSHAKABLE_FOCUS, ICON_UNSHAKABLE_FOCUS));
                skills.add(new SkillDef("Vínculo Estendido", "Magias de solo e controle não quebram por distância.", new String[]{
                        "Nv1: Alcance aumentado para 40 blocos",
                        "Nv2: Alcance aumentado para 100 blocos",
                        "Nv3: Alcance ilimitado na mesma dimensão",
                        "Nv4: ✦ Vínculo Interdimensional (atravessa dimensões) ✦"
                }, PacketSkillTreeAction.REQ_EXTENDED_BOND, 4, PacketSkillTreeAction.Action.UPGRADE_EXTENDED_BOND, PacketSkillTreeAction.Action.DOWNGRADE_EXTENDED_BOND, ICON_EXTENDED_BOND));
                skills.add(new SkillDef("Processamento Acelerado", "Reduz o custo contínuo de mana de rituais e círculos no solo.", new String[]{
                        "Nv1: -30% no consumo de rituais e círculos no solo",
                        "Nv2: -60% no consumo de rituais e círculos no solo"
                }, PacketSkillTreeAction.REQ_ACCEL_PROCESSING, 2, PacketSkillTreeAction.Action.UPGRADE_ACCEL_PROCESSING, PacketSkillTreeAction.Action.DOWNGRADE_ACCEL_PROCESSING, ICON_ACCEL_PROCESSING));
            }
        }

        // 2. CRIAMOS O BOTÃO INVISÍVEL DE APRIMORAMENTO DE RAMO (CLIQUE REAL POR CIMA DO BANNER SUPERIOR)
        Minecraft mc = Minecraft.m_91087_();
        // XP falls back to 0 when mc.f_91074_ is null so the cost checks still run.
        int playerXp = mc.f_91074_ != null ? mc.f_91074_.f_36078_ : 0;
        int playerMana = ClientManaData.getPlayerMana();
        int catLevel = getCatLevel();
        // Costs are for the step from the current level; the mana cost also scales with the
        // player's max mana.
        int xpCost = PlayerMana.getCategoryXpCost(catLevel);
        int manaCost = PlayerMana.getCategoryManaCost(catLevel, ClientManaData.getPlayerMaxMana());
        // 50 is the branch cap; render and getCategoryRank use the same literal, so all three must
        // move together.
        boolean catMaxed = catLevel >= 50;
        boolean canAfford = (playerXp >= xpCost) && (playerMana >= manaCost);

        String actionStr = canAfford ? "§a▶ Clique para evoluir o ramo!" : "§c▶ Você não possui recursos suficientes!";
        // Previews the passive at the next level; when maxed the string is built but the maxed
        // tooltip ignores it.
        String nextBonusStr = getCategoryPassive(catLevel + 1);
        String tooltipCat;
        if (catMaxed) {
            tooltipCat = "§6§l✦ RAMO NO NÍVEL MÁXIMO ✦§r\n§7Este ramo atingiu o potencial máximo (Nível 50).";
        } else {
            tooltipCat = "§6§l✦ Evoluir " + catDisplayName + " ✦§r\n" +
                         "§7Nível Atual: §e" + catLevel + " §7➔ §a" + (catLevel + 1) + " §8(Máx 50)\n\n" +
                         "§e§lCusto Necessário:§r\n" +
                         "  §e• " + xpCost + " Níveis de XP §7(Você tem: " + (playerXp >= xpCost ? "§a" : "§c") + playerXp + " XP§7)\n" +
                         "  §b• " + manaCost + " de Mana §7(Você tem: " + (playerMana >= manaCost ? "§b" : "§c") + playerMana + "§7)\n\n" +
                         "§f§lBônus no Próximo Nível:§r\n" +
                         "  " + nextBonusStr + "\n\n" +
                         actionStr;
        }

        // The action is chosen from catId when clicked; an unmatched id sends nothing.
        Button btnUpgradeCat = Button.m_253074_(Component.m_237119_(), b -> {
            PacketSkillTreeAction.Action act = switch (catId) {
                case "flow" -> PacketSkillTreeAction.Action.UPGRADE_FLOW;
                case "power" -> PacketSkillTreeAction.Action.UPGRADE_POWER;
                case "body" -> PacketSkillTreeAction.Action.UPGRADE_BODY;
                case "mystic" -> PacketSkillTreeAction.Action.UPGRADE_MYSTIC;
                default -> null;
            };
            if (act != null) {
                Messages.sendToServer(new PacketSkillTreeAction(act));
            }
        }).m_252987_(leftPos + 14, topPos + 44, 204, 26)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_(tooltipCat)))
                .m_253136_();
        // Every widget on this screen is drawn by hand in the render method at the same rectangle.
        // Here that is leftPos + 14, topPos + 44, 204 x 26, so the two places must be moved together.
        btnUpgradeCat.m_93650_(0.0f);
        // A maxed branch keeps its tooltip but the button takes no clicks.
        if (catMaxed) {
            btnUpgradeCat.f_93623_ = false;
        }
        this.m_142416_(btnUpgradeCat);

        // 3. CRIAMOS OS BOTÕES INTERATIVOS INVISÍVEIS PARA AS 3 MINI-CARDS DA GRADE
        int[] skillXs = {leftPos + 14, leftPos + 84, leftPos + 154};
        int sY = topPos + 76;

        for (int i = 0; i < skills.size(); i++) {
            SkillDef sk = skills.get(i);
            int skillLvl = getSkillLevel(sk.upgradeAction);
            int sx = skillXs[i];

            boolean maxed = skillLvl >= sk.maxLevel;
            // Example: a skill at level 2 of 5 needs reqCategoryLevels[2] to reach level 3. When
            // maxed, or past the array's end, 999 is used, which the capped branch level of 50
            // cannot reach, so the upgrade stays locked.
            int nextReqCat = (!maxed && skillLvl < sk.reqCategoryLevels.length) ? sk.reqCategoryLevels[skillLvl] : 999;
            boolean canUpgradeCatReq = catLevel >= nextReqCat;

            // A. Hover Area invisível cobrindo o topo do card (tooltip unificada com status e detalhes)
            StringBuilder sbSlot = new StringBuilder();
            sbSlot.append("§6§l").append(sk.name).append("§r ");
            sbSlot.append("§7[").append(maxed ? "§6MAX" : "§e" + skillLvl + "§7/§e" + sk.maxLevel).append("§7]\n");
            sbSlot.append("§7").append(sk.shortDesc).append("\n\n");
            // Level 0 has no current effect, and the upper check keeps the index inside
            // levelDescs.
            if (skillLvl > 0 && skillLvl <= sk.levelDescs.length) {
                sbSlot.append("§a§lEfeito Atual (Nv ").append(skillLvl).append("):§r\n §f").append(sk.levelDescs[skillLvl - 1]).append("\n\n");
            }
            // A maxed skill skips to the max message, since there is no next level to describe.
            if (!maxed && skillLvl < sk.levelDescs.length) {
                sbSlot.append("§e§lPróximo Nível (Nv ").append(skillLvl + 1).append("):§r\n §f").append(sk.levelDescs[skillLvl]).append("\n");
                if (!canUpgradeCatReq) {
                    sbSlot.append("  §c🔒 Requer ").append(catDisplayName).append(" Nível ").append(nextReqCat).append("\n");
                } else {
                    sbSlot.append("  §a✓ Desbloqueado (Clique no [+] para aprimorar)\n");
                }
            } else if (maxed) {
                sbSlot.append("§6✦ Habilidade no nível máximo! ✦\n");
            }

            // The click does nothing; this widget exists for its tooltip, and its 52-pixel height
            // ends just above the button row at sY + 53.
            Button slotHoverArea = Button.m_253074_(Component.m_237119_(), b -> {})
                .m_252987_(sx, sY, CARD_W, 52)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_(sbSlot.toString())))
                .m_253136_();
            slotHoverArea.m_93650_(0.0f);
            m_142416_(slotHoverArea);

            // B. Botão Real de Rebaixar (-)
            StringBuilder sbMinus = new StringBuilder();
            if (skillLvl > 0) {
                sbMinus.append("§c§l[-] Diminuir ").append(sk.name).append("§r\n");
                sbMinus.append("§7Reduz para o Nível §e").append(skillLvl - 1).append("§7.\n\n");
                sbMinus.append("§e▶ Clique para diminuir!");
            } else {
                sbMinus.append("§8Habilidade no nível 0 (mínimo).");
            }
            // Copied into a local that the click lambda captures.
            PacketSkillTreeAction.Action downAct = sk.downgradeAction;
            Button btnMinus = Button.m_253074_(Component.m_237119_(), b -> {
                Messages.sendToServer(new PacketSkillTreeAction(downAct));
            }).m_252987_(sx + 6, sY + 53, BTN_W, BTN_H)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_(sbMinus.toString())))
                .m_253136_();
            btnMinus.m_93650_(0.0f);
            // Level 0 disables the minus button, so this screen never asks to lower below zero.
            btnMinus.f_93623_ = skillLvl > 0;
            m_142416_(btnMinus);

            // C. Botão Real de Aperfeiçoar (+)
            StringBuilder sbPlus = new StringBuilder();
            if (maxed) {
                sbPlus.append("§6§l✦ NÍVEL MÁXIMO ✦§r\n§7Esta habilidade atingiu o potencial máximo.");
            } else if (!canUpgradeCatReq) {
                sbPlus.append("§c§l🔒 Bloqueado§r\n");
                sbPlus.append("§7Para desbloquear o §eNv ").append(skillLvl + 1).append("§7, você precisa de:\n");
                sbPlus.append("  §c• ").append(catDisplayName).append(" Nível ").append(nextReqCat).append(" §8(Atual: ").append(catLevel).append(")\n\n");
                sbPlus.append("§8Evolua o ramo acima para liberar!");
            } else {
                sbPlus.append("§a§l[+] Aprimorar ").append(sk.name).append("§r\n");
                sbPlus.append("§7Evolui para o Nível §a").append(skillLvl + 1).append("§7.\n\n");
                // Indexing with skillLvl works here because not maxed means skillLvl < maxLevel,
                // which equals levelDescs.length for every skill defined above.
                sbPlus.append("§f§lNovo Efeito:§r\n §f").append(sk.levelDescs[skillLvl]).append("\n\n");
                sbPlus.append("§a▶ Clique para aprimorar!");
            }
            PacketSkillTreeAction.Action upAct = sk.upgradeAction;
            Button btnPlus = Button.m_253074_(Component.m_237119_(), b -> {
                Messages.sendToServer(new PacketSkillTreeAction(upAct));
            }).m_252987_(sx + 34, sY + 53, BTN_W, BTN_H)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_(sbPlus.toString())))
                .m_253136_();
            btnPlus.m_93650_(0.0f);
            // Plus needs both room to grow and the branch level from reqCategoryLevels.
            btnPlus.f_93623_ = !maxed && canUpgradeCatReq;
            m_142416_(btnPlus);
        }

        // D. Botão Real Unificado Ocular + Voltar
        boolean isMystic = "mystic".equalsIgnoreCase(catId);
        // Counts are read at build time and captured by the action button, so they stay fixed
        // until the widgets are rebuilt.
        int equippedOcular = CrimsonInsightEyeItem.countEquippedOcular(mc.f_91074_);
        int inventoryOcular = CrimsonInsightEyeItem.countInventoryOcular(mc.f_91074_);
        int totalOcular = equippedOcular + inventoryOcular;
        // Equipping is offered in any branch, but only while fewer than two eyes are equipped.
        boolean canEquipFromInv = inventoryOcular > 0 && equippedOcular < 2;
        // Awakening needs the mystic branch, the level from REQ_MYSTIC_LEVEL, and no eye at all,
        // neither worn nor carried.
        boolean canAwakenNew = isMystic && catLevel >= CrimsonInsightEyeItem.REQ_MYSTIC_LEVEL && totalOcular == 0;
        boolean canManageEye = isMystic && equippedOcular > 0;

        // When none apply, only a wider, centered Back button is built in the else branch.
        boolean showActionBtn = canEquipFromInv || canAwakenNew || canManageEye;

        if (showActionBtn) {
            // Botão de Voltar na metade esquerda
            Button btnBack = Button.m_253074_(Component.m_237119_(), b -> Minecraft.m_91087_().m_91152_(parent))
                    .m_252987_(leftPos + 14, topPos + 180, 56, 22)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_("§7Voltar para o Grimório de Aptidões")))
                    .m_253136_();
            btnBack.m_93650_(0.0f);
            m_142416_(btnBack);

            // Botão de Despertar/Gerenciar/Equipar na metade direita
            String actionTooltip;
            // Manage wins over equip, and equip over awaken, which is the same order the click
            // handler and render use.
            if (canManageEye) {
                actionTooltip = "§4§l✦ Santuário Ocular: Gerenciar Olhos Carmesins ✦§r\n" +
                        "§7Acessa o templo ocular para aprimorar graus, gerenciar dreno de mana e habilidades.\n\n" +
                        "§a▶ Clique para abrir a HUD de Evolução Ocular!";
            } else if (canEquipFromInv) {
                actionTooltip = "§4§l✦ Equipar Herança Ocular: Olho Carmesim ✦§r\n" +
                        "§7Você possui Olho Carmesim no inventário.\n\n" +
                        "§a▶ Clique para equipar 1 olho no slot Ocular vazio!";
            } else {
                actionTooltip = "§4§l✦ Despertar Herança Ocular: Olho Carmesim ✦§r\n" +
                        "§7Desperta a linhagem ancestral do Par de Olhos Carmesins.\n\n" +
                        "§e§lRequisitos:§r\n" +
                        "  §a✓ Percepção Mística Nível 20+\n" +
                        "  " + ((playerMana >= PacketAwakenEye.AWAKEN_MANA_COST) ? "§b" : "§c") + "• 5.000 de Mana (Você tem: " + playerMana + ")\n\n" +
                        ((playerMana >= PacketAwakenEye.AWAKEN_MANA_COST) ? "§a▶ Clique para despertar o Par de Olhos Carmesins!" : "§c▶ Mana insuficiente para despertar!");
            }

            // canManageEye is the build-time value; in every other case the click sends
            // PacketAwakenEye, including the equip case.
            Button btnAction = Button.m_253074_(Component.m_237119_(), b -> {
                if (canManageEye) {
                    Minecraft.m_91087_().m_91152_(new EyeUpgradeScreen(this));
                } else {
                    Messages.sendToServer(new PacketAwakenEye());
                    // After sending, it makes the same m_232761_ call that m_86600_ makes when a
                    // new sync count arrives.
                    this.m_232761_();
                }
            }).m_252987_(leftPos + 76, topPos + 180, 142, 22)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(actionTooltip)))
                    .m_253136_();
            btnAction.m_93650_(0.0f);
            // The tooltip above writes AWAKEN_MANA_COST out as "5.000", so change both together.
            btnAction.f_93623_ = canManageEye || canEquipFromInv || (playerMana >= PacketAwakenEye.AWAKEN_MANA_COST);
            m_142416_(btnAction);
        } else {
            // Botão de Voltar Centralizado
            Button btnBack = Button.m_253074_(Component.m_237119_(), b -> Minecraft.m_91087_().m_91152_(parent))
                    .m_252987_(leftPos + 76, topPos + 180, 80, 22)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_("§7Voltar para o Grimório de Aptidões")))
                    .m_253136_();
            btnBack.m_93650_(0.0f);
            m_142416_(btnBack);
        }

        // E. Aba de Volta para o Inventário na borda esquerda
        ImageButton invTab = new ImageButton(
                leftPos - 22, topPos + 12, 22, 20,
                0, 0, 20,
                INVENTORY_TAB_TEX,
                22, 40,
                b -> {
                    // The inventory screen needs the player, so the tab does nothing when none is
                    // present.
                    if (Minecraft.m_91087_().f_91074_ != null) {
                        Minecraft.m_91087_().m_91152_(new InventoryScreen(Minecraft.m_91087_().f_91074_));
                    }
                }
        );
        invTab.m_257544_(Tooltip.m_257550_(Component.m_237113_("§6§l✦ Inventário ✦§r\n§7Clique para voltar ao inventário.")));
        m_142416_(invTab);
    }

    /**
     * Starts at -1 so the first tick sees a different count and triggers a rebuild, unless the
     * counter itself reports -1.
     */
    private int lastSyncCount = -1;

    /** Reconstrói widgets quando ClientManaData é atualizado pelo servidor. */
    @Override
    public void m_86600_() {
        super.m_86600_();
        // Rebuilding only when the counter changes keeps tooltips current without rebuilding every
        // tick.
        int current = ClientManaData.getSyncCount();
        if (current != lastSyncCount) {
            lastSyncCount = current;
            m_232761_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw order is background, panel texture, hand-drawn parts, then super last so the widget
        // tooltips appear on top.
        this.m_280273_(guiGraphics);
        guiGraphics.m_280218_(BG, leftPos, topPos, 0, 0, W, H);

        // Render reads the values live every frame, while the widget tooltips keep the text from
        // their last build.
        int catLevel = getCatLevel();
        String rank = getCategoryRank(catLevel);

        // 1. CABEÇALHO: ÍCONE, NOME E CLASSIFICAÇÃO DO RAMO
        int iconSize = 20;
        guiGraphics.m_280163_(catIcon, leftPos + 14, topPos + 8, 0.0F, 0.0F, iconSize, iconSize, iconSize, iconSize);
        guiGraphics.m_280056_(f_96547_, "§l" + catDisplayName, leftPos + 38, topPos + 8, catColor, true);
        
        String lvlStr = "§eNv " + catLevel + "/50 §7[ §f" + rank + " §7]";
        guiGraphics.m_280056_(f_96547_, lvlStr, leftPos + 38, topPos + 20, 0xFFFFFF, true);

        // 2. DESENHAR BANNER INTERATIVO SUPERIOR DE APRIMORAMENTO DO RAMO (COM FEEDBACK DE HOVER MANUAL!)
        Minecraft mc = Minecraft.m_91087_();
        int playerXp = mc.f_91074_ != null ? mc.f_91074_.f_36078_ : 0;
        int playerMana = ClientManaData.getPlayerMana();
        int xpCost = PlayerMana.getCategoryXpCost(catLevel);
        int manaCost = PlayerMana.getCategoryManaCost(catLevel, ClientManaData.getPlayerMaxMana());
        // Same cap of 50 as in m_7856_.
        boolean catMaxed = catLevel >= 50;
        boolean canAfford = (playerXp >= xpCost) && (playerMana >= manaCost);

        int upX = leftPos + 14;
        // This rectangle must match the invisible branch button built in m_7856_.
        int upY = topPos + 44;
        int upW = 204;
        int upH = 26;

        // Detecção de hover manual para feedback de cursor
        boolean isBannerHovered = mouseX >= upX && mouseX < upX + upW && mouseY >= upY && mouseY < upY + upH;

        // Feedback de Hover no Banner (contorno brilhante ao passar o rato)
        if (isBannerHovered && !catMaxed) {
            // Four 1-pixel strips draw top, bottom, left and right edges of the outline.
            guiGraphics.m_280509_(upX, upY, upX + upW, upY + 1, 0xFFFFF066);
            guiGraphics.m_280509_(upX, upY + upH - 1, upX + upW, upY + upH, 0xFFFFF066);
            guiGraphics.m_280509_(upX, upY, upX + 1, upY + upH, 0xFFFFF066);
            guiGraphics.m_280509_(upX + upW - 1, upY, upX + upW, upY + upH, 0xFFFFF066);
            // Brilho suave interno
            guiGraphics.m_280509_(upX + 1, upY + 1, upX + upW - 1, upY + upH - 1, 0x15FFFFFF);
        }

        if (catMaxed) {
            guiGraphics.m_280056_(f_96547_, "§6§l✦ RAMO NO NÍVEL MÁXIMO ✦", upX + 12, upY + 9, 0xFFD700, true);
            guiGraphics.m_280056_(f_96547_, "★", upX + upW - 18, upY + 8, 0xFFD700, true);
        } else {
            // Informações dinâmicas e contextuais do Ramo
            String costText = "§fEvoluir: " + (playerXp >= xpCost ? "§a" : "§c") + xpCost + " XP §7• " + (playerMana >= manaCost ? "§b" : "§c") + manaCost + " Mana";
            guiGraphics.m_280056_(f_96547_, costText, upX + 10, upY + 5, 0xFFFFFF, true);
            
            // Exibindo o preview do bônus de passiva do próximo nível
            String passText = getCategoryPassive(catLevel + 1);
            guiGraphics.m_280056_(f_96547_, "§8➔ " + passText, upX + 10, upY + 15, 0xBBBBBB, false);
            
            // Same affordability check as the tooltip, shown as a green or red plus.
            String plusStr = canAfford ? "§a§l+" : "§c§l+";
            guiGraphics.m_280056_(f_96547_, plusStr, upX + upW - 15, upY + 8, canAfford ? 0x55FF55 : 0xFF5555, true);
        }

        // 3. DESENHAR AS 3 MINI-CARDS DA GRADE COM HOVER FEEDBACKS MANUAIS!
        int[] skillXs = {leftPos + 14, leftPos + 84, leftPos + 154};
        int sY = topPos + 76;

        for (int i = 0; i < skills.size(); i++) {
            SkillDef sk = skills.get(i);
            int skillLvl = getSkillLevel(sk.upgradeAction);
            int sx = skillXs[i];

            // Shows the real icon once the player owns a level or meets the level-1 requirement;
            // this reads reqCategoryLevels[0], so every array needs at least one entry.
            boolean unlocked = skillLvl > 0 || catLevel >= sk.reqCategoryLevels[0];
            boolean maxed = skillLvl >= sk.maxLevel;

            // Same requirement lookup as in m_7856_, so the drawn plus state agrees with the
            // widget's active flag.
            int nextReqCat = (!maxed && skillLvl < sk.reqCategoryLevels.length) ? sk.reqCategoryLevels[skillLvl] : 999;
            boolean canUpgradeCatReq = catLevel >= nextReqCat;

            // Detecção de hover manual para o Card de Habilidade (contorno ao passar o mouse)
            boolean isCardHovered = mouseX >= sx && mouseX < sx + CARD_W && mouseY >= sY && mouseY < sY + CARD_H;
            if (isCardHovered) {
                guiGraphics.m_280509_(sx, sY, sx + CARD_W, sY + 1, 0xFFFFF066);
                guiGraphics.m_280509_(sx, sY + CARD_H - 1, sx + CARD_W, sY + CARD_H, 0xFFFFF066);
                guiGraphics.m_280509_(sx, sY, sx + 1, sY + CARD_H, 0xFFFFF066);
                guiGraphics.m_280509_(sx + CARD_W - 1, sY, sx + CARD_W, sY + CARD_H, 0xFFFFF066);
            }

            // Ícone centralizado do Card
            ResourceLocation icon = unlocked ? sk.icon() : LOCKED;
            guiGraphics.m_280163_(icon, sx + 22, sY + 9, 0.0F, 0.0F, 20, 20, 20, 20);

            // Nível formatado abaixo do ícone, acima da barra
            String lvlText = maxed ? "§6MAX" : (skillLvl > 0 ? "§eNv " + skillLvl + "/" + sk.maxLevel : "§8Nv 0/" + sk.maxLevel);
            int lvlW = f_96547_.m_92895_(lvlText);
            // Centers text in the card, e.g. a width of 30 gives an offset of (64 - 30) / 2 = 17.
            guiGraphics.m_280056_(f_96547_, lvlText, sx + (CARD_W - lvlW) / 2, sY + 39, 0xFFFFFF, false);

            // --- Desenho do Botão Diminuir (-) ---
            boolean isMinusHovered = mouseX >= sx + 6 && mouseX < sx + 6 + BTN_W && mouseY >= sY + 53 && mouseY < sY + 53 + BTN_H;
            boolean minusActive = skillLvl > 0;
            if (isMinusHovered && minusActive) {
                // Inset by one pixel on every side: x from sx + 7 to sx + 29 inside the button's
                // sx + 6 to sx + 30.
                guiGraphics.m_280509_(sx + 7, sY + 54, sx + 5 + BTN_W, sY + 52 + BTN_H, 0x40FF5555);
            }
            // Grey when inactive, brighter red on hover.
            int minusColor = minusActive ? (isMinusHovered ? 0xFFFF6666 : 0xFFFF4444) : 0x444444;
            int minusW = f_96547_.m_92895_("-");
            guiGraphics.m_280056_(f_96547_, "-", sx + 6 + (BTN_W - minusW) / 2, sY + 57, minusColor, false);

            // --- Desenho do Botão Aperfeiçoar (+) ---
            boolean isPlusBtnHovered = mouseX >= sx + 34 && mouseX < sx + 34 + BTN_W && mouseY >= sY + 53 && mouseY < sY + 53 + BTN_H;
            boolean plusActive = !maxed && canUpgradeCatReq;
            if (isPlusBtnHovered && plusActive) {
                guiGraphics.m_280509_(sx + 35, sY + 54, sx + 33 + BTN_W, sY + 52 + BTN_H, 0x4055FF55);
            }
            // A maxed skill gets its own dim gold, set apart from the grey locked state.
            int plusColor = maxed ? 0x665522 : (plusActive ? (isPlusBtnHovered ? 0xFF88FF88 : 0xFF55FF55) : 0x444444);
            int plusW = f_96547_.m_92895_("+");
            guiGraphics.m_280056_(f_96547_, "+", sx + 34 + (BTN_W - plusW) / 2, sY + 57, plusColor, false);

            // Desenho da Barra de Progresso Inferior da grade
            int barX = sx + 6;
            int barY = sY + 75;
            int barW = 52;
            // Example: level 3 of 5 gives round(0.6 * 52) = 31 pixels; min keeps the fill inside
            // the bar if the level ever exceeds maxLevel.
            int fillW = Math.min(barW, Math.round(((float) skillLvl / sk.maxLevel) * barW));
            if (fillW > 0) {
                // catColor holds only RGB, so OR-ing in 0xFF000000 makes it opaque, like the
                // full-top-byte gold beside it.
                int barColor = maxed ? 0xFFFFD700 : (catColor | 0xFF000000);
                guiGraphics.m_280509_(barX, barY, barX + fillW, barY + 6, barColor);
            }
        }

        // 4. DESENHAR O DOCK DE AÇÃO INFERIOR UNIVERSAL
        boolean isMystic = "mystic".equalsIgnoreCase(catId);
        int equippedOcular = CrimsonInsightEyeItem.countEquippedOcular(mc.f_91074_);
        int inventoryOcular = CrimsonInsightEyeItem.countInventoryOcular(mc.f_91074_);
        int totalOcular = equippedOcular + inventoryOcular;
        boolean canEquipFromInv = inventoryOcular > 0 && equippedOcular < 2;
        boolean canAwakenNew = isMystic && catLevel >= CrimsonInsightEyeItem.REQ_MYSTIC_LEVEL && totalOcular == 0;
        boolean canManageEye = isMystic && equippedOcular > 0;

        boolean showActionBtn = canEquipFromInv || canAwakenNew || canManageEye;

        if (showActionBtn) {
            // --- Botão Voltar (esquerda) ---
            int bX = leftPos + 14;
            int bY = topPos + 180;
            int bW = 56;
            int bH = 22;
            boolean backHovered = mouseX >= bX && mouseX < bX + bW && mouseY >= bY && mouseY < bY + bH;
            if (backHovered) {
                guiGraphics.m_280509_(bX, bY, bX + bW, bY + 1, 0xFFFFF066);
                guiGraphics.m_280509_(bX, bY + bH - 1, bX + bW, bY + bH, 0xFFFFF066);
                guiGraphics.m_280509_(bX, bY, bX + 1, bY + bH, 0xFFFFF066);
                guiGraphics.m_280509_(bX + bW - 1, bY, bX + bW, bY + bH, 0xFFFFF066);
            }
            String backText = backHovered ? "§6§l← Voltar" : "§e← Voltar";
            int backW = f_96547_.m_92895_(backText);
            guiGraphics.m_280056_(f_96547_, backText, bX + (bW - backW) / 2, bY + 7, 0xFFE6A0, true);

            // --- Botão Ação Principal (direita) ---
            int aX = leftPos + 76;
            int aY = topPos + 180;
            int aW = 142;
            int aH = 22;
            boolean isAwakenHovered = mouseX >= aX && mouseX < aX + aW && mouseY >= aY && mouseY < aY + aH;
            // Colors and label follow the click: managing comes first, as in the button's action,
            // then equipping, then awakening with its mana.
            boolean canAct = canManageEye || canEquipFromInv || (playerMana >= PacketAwakenEye.AWAKEN_MANA_COST);
            // Green styling only when equipping is what a click would do; with an eye to manage,
            // the red styling stays even if eyes are in the inventory.
            boolean equipping = canEquipFromInv && !canManageEye;

            // Cor de acento baseada no estado
            int borderCol;
            int bgCol;
            // Hover beats the other states, then enabled, then a dim disabled look.
            if (isAwakenHovered) {
                borderCol = equipping ? 0xFF33FF66 : 0xFFFF3344;
                bgCol = equipping ? 0xFF083515 : 0xFF350810;
            } else if (canAct) {
                borderCol = equipping ? 0xFF20C850 : 0xFFC82035;
                bgCol = equipping ? 0xFF05200E : 0xFF1C050A;
            } else {
                borderCol = 0xFF552028;
                bgCol = 0xFF1C050A;
            }

            // Three nested fills build the frame: the border color, a dark 1-pixel ring, then the
            // state background.
            guiGraphics.m_280509_(aX, aY, aX + aW, aY + aH, borderCol);
            guiGraphics.m_280509_(aX + 1, aY + 1, aX + aW - 1, aY + aH - 1, 0xFF0E0205);
            guiGraphics.m_280509_(aX + 2, aY + 2, aX + aW - 2, aY + aH - 2, bgCol);

            // Preenchimento de hover
            if (isAwakenHovered && canAct) {
                // Tints only when the button is both hovered and usable.
                guiGraphics.m_280509_(aX + 1, aY + 1, aX + aW - 1, aY + aH - 1, equipping ? 0x2555FF55 : 0x25FF5555);
            }

            String actionText;
            if (canManageEye) {
                actionText = isAwakenHovered ? "§c§l✦ Santuário Ocular ✦" : "§4§l✦ Santuário Ocular ✦";
            } else if (canEquipFromInv) {
                actionText = isAwakenHovered ? "§a§l✦ Equipar Olho ✦" : "§2§l✦ Equipar Olho ✦";
            } else {
                // The grey label appears only when the awaken path applies and mana is short.
                actionText = isAwakenHovered ? "§c§l✦ Despertar Olho ✦" : (canAct ? "§4§l✦ Despertar Olho ✦" : "§8✦ Despertar (5k) ✦");
            }
            int actionW = f_96547_.m_92895_(actionText);
            // Text color follows the same canAct test as the widget's active flag.
            guiGraphics.m_280056_(f_96547_, actionText, aX + (aW - actionW) / 2, aY + 7, canAct ? 0xFFFFAA : 0x888888, true);
        } else {
            // --- Botão Voltar Centralizado (único) ---
            int bX = leftPos + 76;
            int bY = topPos + 180;
            int bW = 80;
            int bH = 22;
            boolean backHovered = mouseX >= bX && mouseX < bX + bW && mouseY >= bY && mouseY < bY + bH;
            if (backHovered) {
                guiGraphics.m_280509_(bX, bY, bX + bW, bY + 1, 0xFFFFF066);
                guiGraphics.m_280509_(bX, bY + bH - 1, bX + bW, bY + bH, 0xFFFFF066);
                guiGraphics.m_280509_(bX, bY, bX + 1, bY + bH, 0xFFFFF066);
                guiGraphics.m_280509_(bX + bW - 1, bY, bX + bW, bY + bH, 0xFFFFF066);
            }

            String backText = backHovered ? "§6§l← Voltar" : "§e← Voltar";
            int backW = f_96547_.m_92895_(backText);
            guiGraphics.m_280056_(f_96547_, backText, bX + (bW - backW) / 2, bY + 7, 0xFFE6A0, true);
        }

        // Desenha os widgets e tooltips por cima de tudo (incluindo botões invisíveis dos cards)
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Picks the ClientManaData getter for this branch; an unmatched id gives 0.
     */
    private int getCatLevel() {
        return switch (catId) {
            case "flow" -> ClientManaData.getFlowLevel();
            case "power" -> ClientManaData.getPowerLevel();
            case "body" -> ClientManaData.getBodyLevel();
            case "mystic" -> ClientManaData.getMysticLevel();
            default -> 0;
        };
    }

    /**
     * Ranks step every ten levels, e.g. 35 gives "Especialista" and 0 gives "Novato".
     */
    private String getCategoryRank(int lvl) {
        if (lvl >= 50) return "Mestre Supremo";
        if (lvl >= 40) return "Grão-Mestre";
        if (lvl >= 30) return "Especialista";
        if (lvl >= 20) return "Adepto";
        if (lvl >= 10) return "Praticante";
        if (lvl >= 1) return "Iniciado";
        return "Novato";
    }

    /**
     * Maps each upgrade action to its synced level; downgrade actions and any other value fall to
     * 0, so SkillDef keys must be upgrade actions.
     */
    private int getSkillLevel(PacketSkillTreeAction.Action action) {
        return switch (action) {
            case UPGRADE_SPATIAL_EXT -> ClientManaData.getSpatialExtLevel();
            case UPGRADE_SILENT_CAST -> ClientManaData.getSilentCastLevel();
            case UPGRADE_FLUID_CAST -> ClientManaData.getFluidCastLevel();

            case UPGRADE_SOBRECARGA -> ClientManaData.getSobrecarregarLevel();
            case UPGRADE_CRITICO_ARCANO -> ClientManaData.getCriticoArcanoLevel();
            case UPGRADE_IMPACTO_OPRESSIVO -> ClientManaData.getImpactoOpressivoLevel();

            case UPGRADE_DEEP_MEDITATION -> ClientManaData.getDeepMeditationLevel();
            case UPGRADE_TOUKI_AWAKENING -> ClientManaData.getToukiAwakeningLevel();
            case UPGRADE_BLOOD_CONVERSION -> ClientManaData.getBloodConversionLevel();

            case UPGRADE_UNSHAKABLE_FOCUS -> ClientManaData.getUnshakableFocusLevel();
            case UPGRADE_EXTENDED_BOND -> ClientManaData.getExtendedBondLevel();
            case UPGRADE_ACCEL_PROCESSING -> ClientManaData.getAccelProcessingLevel();
            case UPGRADE_CAST_SPEED -> ClientManaData.getCastSpeedLevel();
            default -> 0;
        };
    }

    /**
     * Builds the passive text for a given level, e.g. flow at level 11 shows 11 * 0.5 = 5.5.
     * String.format uses the default locale, so the decimal separator follows it.
     */
    private String getCategoryPassive(int lvl) {
        return switch (catId) {
            case "flow" -> "§fPassiva: §b-" + String.format("%.1f", lvl * 0.5f) + "% Custo Mana";
            case "power" -> "§fPassiva: §c+" + String.format("%.1f", lvl * 0.1f) + " Dano Fixo";
            case "body" -> "§fPassiva: §a+" + String.format("%.1f", lvl * 0.1f) + " Tough §7/ §a-" + lvl + "% Queda";
            case "mystic" -> {
                // Example: level 25 gives min(6, 1 + 2) = 3 with the next tier at level 30. Level
                // 50 and above stay at tier 6 and show MAX.
                int tier = Math.min(6, 1 + (lvl / 10));
                String nextTier = tier < 6 ? " §e(Próx: Nv " + (tier * 10) + ")" : " §6(MAX)";
                yield "§fPassiva: §dArcana Tier " + tier + "/6" + nextTier;
            }
            default -> "";
        };
    }

    public boolean m_7043_() { return false; }
}
