/*
 * Server-side handler for one skill-tree request from the client. The packet carries a single
 * Action, and handle looks up the sender's mana capability and applies that action on the server
 * thread. Category upgrades (flow, power, body, mystic) are paid for with XP and mana: canAfford
 * checks the costs and spend deducts them, and the category level rises by one up to 50. Skill
 * upgrades are gated only by the parent category level against the REQ_* tables, via
 * checkUpgradeRequirements. Downgrades lower a skill by one through handleDowngrade with no
 * refund. When a level actually changes, the updated mana object is sent back to the player in a
 * PacketSyncManaToClient.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.mana.PlayerMana;
import com.example.magicmod.mana.PlayerManaProvider;
import com.example.magicmod.networking.Messages;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Requisições de upgrade/downgrade da Árvore de Habilidades,
 * organizadas por categoria.
 */
public class PacketSkillTreeAction {

    /** Ação a ser executada no servidor. */
    public enum Action {
        // Upgrades
        UPGRADE_FLOW, UPGRADE_POWER, UPGRADE_BODY, UPGRADE_MYSTIC,
        UPGRADE_CAST_SPEED, UPGRADE_SPATIAL_EXT, UPGRADE_SILENT_CAST, UPGRADE_FLUID_CAST,
        // Downgrades (Fluxo)
        DOWNGRADE_CAST_SPEED, DOWNGRADE_SPATIAL_EXT, DOWNGRADE_SILENT_CAST, DOWNGRADE_FLUID_CAST,
        // Poder Arcano
        UPGRADE_SOBRECARGA, UPGRADE_CRITICO_ARCANO, UPGRADE_IMPACTO_OPRESSIVO,
        DOWNGRADE_SOBRECARGA, DOWNGRADE_CRITICO_ARCANO, DOWNGRADE_IMPACTO_OPRESSIVO,
        // Sintonia Corporal
        UPGRADE_DEEP_MEDITATION, UPGRADE_TOUKI_AWAKENING, UPGRADE_BLOOD_CONVERSION,
        DOWNGRADE_DEEP_MEDITATION, DOWNGRADE_TOUKI_AWAKENING, DOWNGRADE_BLOOD_CONVERSION,
        // Percepção Mística
        UPGRADE_UNSHAKABLE_FOCUS, UPGRADE_EXTENDED_BOND, UPGRADE_ACCEL_PROCESSING,
        DOWNGRADE_UNSHAKABLE_FOCUS, DOWNGRADE_EXTENDED_BOND, DOWNGRADE_ACCEL_PROCESSING
    }

    /**
     * The single request this packet carries, and the only value written by toBytes and read back
     * by the buffer constructor.
     */
    private final Action action;

    // ──────────────────────────────────────────────
    // Requisitos de Fluxo para cada skill
    // Índice 0 = nível 1, índice 1 = nível 2, etc.
    // ──────────────────────────────────────────────
    public static final int[] REQ_CAST_SPEED   = {1, 12, 24, 36, 50};
    /**
     * A table's length is the skill's maximum level: Extensão Espacial has ten entries, so it
     * needs category 5 for level 1 and category 50 for level 10.
     */
    public static final int[] REQ_SPATIAL_EXT  = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50};
    public static final int[] REQ_SILENT_CAST  = {1, 14, 26, 38, 50};
    /**
     * With only two entries, Conjuração Fluida caps at level 2: at skill level 2,
     * checkUpgradeRequirements sees 2 >= length 2 and refuses.
     */
    public static final int[] REQ_FLUID_CAST   = {18, 35};

    // ──────────────────────────────────────────────
    // Requisitos de Poder Arcano para cada skill
    // Índice 0 = nível 1, índice 1 = nível 2, etc.
    // ──────────────────────────────────────────────
    public static final int[] REQ_SOBRECARGA            = {5,  25, 46};
    /**
     * Power skills are checked against getPowerLevel, so Sobrecarga level 3 needs power 46, and at
     * level 3 it is at its maximum.
     */
    public static final int[] REQ_CRITICO_ARCANO        = {15, 40};
    public static final int[] REQ_IMPACTO_OPRESSIVO     = {32, 50};

    // ──────────────────────────────────────────────
    // Requisitos de Sintonia Corporal para cada skill
    // Índice 0 = nível 1, índice 1 = nível 2, etc.
    // ──────────────────────────────────────────────
    public static final int[] REQ_DEEP_MEDITATION   = {5,  25};
    public static final int[] REQ_TOUKI_AWAKENING   = {15, 35};
    public static final int[] REQ_BLOOD_CONVERSION  = {42, 50};

    // ──────────────────────────────────────────────
    // Requisitos de Percepção Mística para cada skill
    // Índice 0 = nível 1, índice 1 = nível 2, etc.
    // ──────────────────────────────────────────────
    public static final int[] REQ_UNSHAKABLE_FOCUS  = {1,  12, 24, 36, 50};
    /**
     * No table entry exceeds 50, the category cap enforced in handle, so every skill level can be
     * reached once its category reaches 50.
     */
    public static final int[] REQ_EXTENDED_BOND     = {8,  20, 35, 50};
    public static final int[] REQ_ACCEL_PROCESSING  = {24, 46};

    public PacketSkillTreeAction(Action action) {
        this.action = action;
    }

    public PacketSkillTreeAction(FriendlyByteBuf buf) {
        // Decoding side: reads the action with m_130066_, which must stay paired with the
        // m_130068_ write in toBytes because the buffer holds nothing else.
        this.action = buf.m_130066_(Action.class);
    }

    public void toBytes(FriendlyByteBuf buf) {
        // Writes only the action, in the single step that the buffer constructor reverses.
        buf.m_130068_(action);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // enqueueWork defers the body to the main thread, so the capability reads and writes below
        // do not run on the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // With no sender there is no player whose state could change, so the request is
            // dropped without any message.
            if (player == null) return;

            // ifPresent means a player without the mana capability is ignored silently.
            player.getCapability(PlayerManaProvider.PLAYER_MANA).ifPresent(mana -> {
                // Set only when a level field was really written, so a failed check sends only its
                // explanatory message and no sync packet.
                boolean changed = false;

                // Each Action constant has its own case. Each case reads the current level,
                // validates it, writes at most one level field, and sets changed on success.
                switch (action) {
                    // ── Upgrades de Categoria ──────────────────────
                    case UPGRADE_FLOW -> {
                        int lvl = mana.getFlowLevel();
                        // Category levels are capped at 50: at 49 one more upgrade is allowed, and
                        // the message shows the new level 50.
                        if (lvl >= 50) {
                            player.m_5661_(Component.m_237113_("§cControle de Fluxo já está no nível máximo (50)!"), true);
                        } else {
                            // Costs are computed from the current level before incrementing, so
                            // going from 10 to 11 uses the level-10 cost. The mana cost also
                            // depends on getMaxMana.
                            int xpCost = PlayerMana.getCategoryXpCost(lvl);
                            int manaCost = PlayerMana.getCategoryManaCost(lvl, mana.getMaxMana());
                            // canAfford reports the first missing resource, XP before mana. spend
                            // runs only after both checks pass, so nothing is deducted on failure.
                            if (canAfford(player, mana, xpCost, manaCost)) {
                                spend(player, mana, xpCost, manaCost);
                                mana.setFlowLevel(lvl + 1);
                                player.m_5661_(Component.m_237113_("§a✦ Controle de Fluxo §fnível §6" + (lvl + 1) + "§f atingido!"), true);
                                changed = true;
                            }
                        }
                    }
                    // Same steps as UPGRADE_FLOW, applied to the power level. The four category
                    // cases share this shape, so a change to the cap or the costs must be made in
                    // each.
                    case UPGRADE_POWER -> {
                        int lvl = mana.getPowerLevel();
                        if (lvl >= 50) {
                            player.m_5661_(Component.m_237113_("§cPoder Arcano já está no nível máximo (50)!"), true);
                        } else {
                            int xpCost = PlayerMana.getCategoryXpCost(lvl);
                            int manaCost = PlayerMana.getCategoryManaCost(lvl, mana.getMaxMana());
                            if (canAfford(player, mana, xpCost, manaCost)) {
                                spend(player, mana, xpCost, manaCost);
                                mana.setPowerLevel(lvl + 1);
                                player.m_5661_(Component.m_237113_("§a✦ Poder Arcano §fnível §6" + (lvl + 1) + "§f atingido!"), true);
                                changed = true;
                            }
                        }
                    }
                    case UPGRADE_BODY -> {
                        int lvl = mana.getBodyLevel();
                        if (lvl >= 50) {
                            player.m_5661_(Component.m_237113_("§cSintonia Corporal já está no nível máximo (50)!"), true);
                        } else {
                            int xpCost = PlayerMana.getCategoryXpCost(lvl);
                            int manaCost = PlayerMana.getCategoryManaCost(lvl, mana.getMaxMana());
                            if (canAfford(player, mana, xpCost, manaCost)) {
                                spend(player, mana, xpCost, manaCost);
                                mana.setBodyLevel(lvl + 1);
                                player.m_5661_(Component.m_237113_("§a✦ Sintonia Corporal §fnível §6" + (lvl + 1) + "§f atingido!"), true);
                                changed = true;
                            }
                        }
                    }
                    case UPGRADE_MYSTIC -> {
                        int lvl = mana.getMysticLevel();
                        if (lvl >= 50) {
                            player.m_5661_(Component.m_237113_("§cPercepção Mística já está no nível máximo (50)!"), true);
                        } else {
                            int xpCost = PlayerMana.getCategoryXpCost(lvl);
                            int manaCost = PlayerMana.getCategoryManaCost(lvl, mana.getMaxMana());
                            if (canAfford(player, mana, xpCost, manaCost)) {
                                spend(player, mana, xpCost, manaCost);
                                mana.setMysticLevel(lvl + 1);
                                player.m_5661_(Component.m_237113_("§a✦ Percepção Mística §fnível §6" + (lvl + 1) + "§f atingido!"), true);
                                changed = true;
                            }
                        }
                    }

                    // ── Upgrades de Skills (Fluxo) ─────────────────
                    case UPGRADE_CAST_SPEED -> {
                        int skillLvl = mana.getCastSpeedLevel();
                        // Skill upgrades cost no XP or mana here; only the flow level and
                        // REQ_CAST_SPEED decide. For example, at skill level 1 the table asks for
                        // flow 12.
                        if (checkUpgradeRequirements(player, mana.getFlowLevel(),
                                REQ_CAST_SPEED, skillLvl, "Fluxo Ininterrupto")) {
                            // The setter runs only after the check passed, so the stored level
                            // never exceeds the table length through this path.
                            mana.setCastSpeedLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§b◈ Fluxo Ininterrupto §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }
                    case UPGRADE_SPATIAL_EXT -> {
                        int skillLvl = mana.getSpatialExtLevel();
                        if (checkUpgradeRequirements(player, mana.getFlowLevel(),
                                REQ_SPATIAL_EXT, skillLvl, "Extensão Espacial")) {
                            mana.setSpatialExtLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§b◈ Extensão Espacial §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }
                    case UPGRADE_SILENT_CAST -> {
                        int skillLvl = mana.getSilentCastLevel();
                        if (checkUpgradeRequirements(player, mana.getFlowLevel(),
                                REQ_SILENT_CAST, skillLvl, "Conjuração Silenciosa")) {
                            mana.setSilentCastLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§b◈ Conjuração Silenciosa §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }
                    case UPGRADE_FLUID_CAST -> {
                        // Conjuração Fluida needs flow 18 for level 1 and flow 35 for level 2.
                        int skillLvl = mana.getFluidCastLevel();
                        if (checkUpgradeRequirements(player, mana.getFlowLevel(),
                                REQ_FLUID_CAST, skillLvl, "Conjuração Fluida")) {
                            mana.setFluidCastLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§b◈ Conjuração Fluida §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }

                    // ── Downgrades (Fluxo) ────────────────────────
                    case DOWNGRADE_CAST_SPEED -> {
                        int lvl = mana.getCastSpeedLevel();
                        // handleDowngrade has already sent the confirmation showing lvl - 1, so
                        // the decrement must follow a true result. No category level is checked
                        // and nothing is refunded.
                        if (handleDowngrade(player, lvl, "Fluxo Ininterrupto")) {
                            mana.setCastSpeedLevel(lvl - 1);
                            changed = true;
                        }
                    }
                    case DOWNGRADE_SPATIAL_EXT -> {
                        int lvl = mana.getSpatialExtLevel();
                        if (handleDowngrade(player, lvl, "Extensão Espacial")) {
                            mana.setSpatialExtLevel(lvl - 1);
                            changed = true;
                        }
                    }
                    case DOWNGRADE_SILENT_CAST -> {
                        int lvl = mana.getSilentCastLevel();
                        if (handleDowngrade(player, lvl, "Conjuração Silenciosa")) {
                            mana.setSilentCastLevel(lvl - 1);
                            changed = true;
                        }
                    }
                    case DOWNGRADE_FLUID_CAST -> {
                        int lvl = mana.getFluidCastLevel();
                        if (handleDowngrade(player, lvl, "Conjuração Fluida")) {
                            mana.setFluidCastLevel(lvl - 1);
                            changed = true;
                        }
                    }

                    // ── Upgrades de Skills (Poder Arcano) ──────────
                    case UPGRADE_SOBRECARGA -> {
                        int skillLvl = mana.getSobrecarregarLevel();
                        // At Sobrecarga level 2, the power level must reach 46 for level 3, the
                        // last entry.
                        if (checkUpgradeRequirements(player, mana.getPowerLevel(),
                                REQ_SOBRECARGA, skillLvl, "Sobrecarga Deliberada")) {
                            mana.setSobrecarregarLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§c◈ Sobrecarga Deliberada §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }
                    case UPGRADE_CRITICO_ARCANO -> {
                        int skillLvl = mana.getCriticoArcanoLevel();
                        if (checkUpgradeRequirements(player, mana.getPowerLevel(),
                                REQ_CRITICO_ARCANO, skillLvl, "Crítico Arcano")) {
                            mana.setCriticoArcanoLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§c◈ Crítico Arcano §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }
                    case UPGRADE_IMPACTO_OPRESSIVO -> {
                        int skillLvl = mana.getImpactoOpressivoLevel();
                        if (checkUpgradeRequirements(player, mana.getPowerLevel(),
                                REQ_IMPACTO_OPRESSIVO, skillLvl, "Impacto Opressivo")) {
                            mana.setImpactoOpressivoLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§c◈ Impacto Opressivo §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }

                    // ── Downgrades (Poder Arcano) ───────────────────
                    case DOWNGRADE_SOBRECARGA -> {
                        // Same downgrade rule as the flow skills: the level drops by one with no
                        // cost or refund.
                        int lvl = mana.getSobrecarregarLevel();
                        if (handleDowngrade(player, lvl, "Sobrecarga Deliberada")) {
                            mana.setSobrecarregarLevel(lvl - 1);
                            changed = true;
                        }
                    }
                    case DOWNGRADE_CRITICO_ARCANO -> {
                        int lvl = mana.getCriticoArcanoLevel();
                        if (handleDowngrade(player, lvl, "Crítico Arcano")) {
                            mana.setCriticoArcanoLevel(lvl - 1);
                            changed = true;
                        }
                    }
                    case DOWNGRADE_IMPACTO_OPRESSIVO -> {
                        int lvl = mana.getImpactoOpressivoLevel();
                        if (handleDowngrade(player, lvl, "Impacto Opressivo")) {
                            mana.setImpactoOpressivoLevel(lvl - 1);
                            changed = true;
                        }
                    }

                    // ── Upgrades de Skills (Sintonia Corporal) ──────
                    case UPGRADE_DEEP_MEDITATION -> {
                        int skillLvl = mana.getDeepMeditationLevel();
                        // Body skills use getBodyLevel: Meditação Profunda goes from 0 to 1 at
                        // body 5 and from 1 to 2 at body 25.
                        if (checkUpgradeRequirements(player, mana.getBodyLevel(),
                                REQ_DEEP_MEDITATION, skillLvl, "Meditação Profunda")) {
                            mana.setDeepMeditationLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§2◈ Meditação Profunda §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }
                    case UPGRADE_TOUKI_AWAKENING -> {
                        int skillLvl = mana.getToukiAwakeningLevel();
                        if (checkUpgradeRequirements(player, mana.getBodyLevel(),
                                REQ_TOUKI_AWAKENING, skillLvl, "Despertar do Touki")) {
                            mana.setToukiAwakeningLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§2◈ Despertar do Touki §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }
                    case UPGRADE_BLOOD_CONVERSION -> {
                        int skillLvl = mana.getBloodConversionLevel();
                        if (checkUpgradeRequirements(player, mana.getBodyLevel(),
                                REQ_BLOOD_CONVERSION, skillLvl, "Conversão Sanguínea")) {
                            mana.setBloodConversionLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§2◈ Conversão Sanguínea §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }

                    // ── Downgrades (Sintonia Corporal) ──────────────
                    case DOWNGRADE_DEEP_MEDITATION -> {
                        int lvl = mana.getDeepMeditationLevel();
                        if (handleDowngrade(player, lvl, "Meditação Profunda")) {
                            mana.setDeepMeditationLevel(lvl - 1);
                            changed = true;
                        }
                    }
                    case DOWNGRADE_TOUKI_AWAKENING -> {
                        int lvl = mana.getToukiAwakeningLevel();
                        if (handleDowngrade(player, lvl, "Despertar do Touki")) {
                            mana.setToukiAwakeningLevel(lvl - 1);
                            changed = true;
                        }
                    }
                    case DOWNGRADE_BLOOD_CONVERSION -> {
                        int lvl = mana.getBloodConversionLevel();
                        if (handleDowngrade(player, lvl, "Conversão Sanguínea")) {
                            mana.setBloodConversionLevel(lvl - 1);
                            changed = true;
                        }
                    }

                    // ── Upgrades de Skills (Percepção Mística) ──────
                    case UPGRADE_UNSHAKABLE_FOCUS -> {
                        int skillLvl = mana.getUnshakableFocusLevel();
                        // Mystic skills use getMysticLevel: Vínculo Estendido at level 3 needs
                        // mystic 50 for its fourth and last level.
                        if (checkUpgradeRequirements(player, mana.getMysticLevel(),
                                REQ_UNSHAKABLE_FOCUS, skillLvl, "Foco Inabalável")) {
                            mana.setUnshakableFocusLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§5◈ Foco Inabalável §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }
                    case UPGRADE_EXTENDED_BOND -> {
                        int skillLvl = mana.getExtendedBondLevel();
                        if (checkUpgradeRequirements(player, mana.getMysticLevel(),
                                REQ_EXTENDED_BOND, skillLvl, "Vínculo Estendido")) {
                            mana.setExtendedBondLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§5◈ Vínculo Estendido §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }
                    case UPGRADE_ACCEL_PROCESSING -> {
                        int skillLvl = mana.getAccelProcessingLevel();
                        if (checkUpgradeRequirements(player, mana.getMysticLevel(),
                                REQ_ACCEL_PROCESSING, skillLvl, "Processamento Acelerado")) {
                            mana.setAccelProcessingLevel(skillLvl + 1);
                            player.m_5661_(
                                    Component.m_237113_("§5◈ Processamento Acelerado §fnível §e" + (skillLvl + 1)), true);
                            changed = true;
                        }
                    }

                    // ── Downgrades (Percepção Mística) ──────────────
                    case DOWNGRADE_UNSHAKABLE_FOCUS -> {
                        int lvl = mana.getUnshakableFocusLevel();
                        if (handleDowngrade(player, lvl, "Foco Inabalável")) {
                            mana.setUnshakableFocusLevel(lvl - 1);
                            changed = true;
                        }
                    }
                    case DOWNGRADE_EXTENDED_BOND -> {
                        int lvl = mana.getExtendedBondLevel();
                        if (handleDowngrade(player, lvl, "Vínculo Estendido")) {
                            mana.setExtendedBondLevel(lvl - 1);
                            changed = true;
                        }
                    }
                    case DOWNGRADE_ACCEL_PROCESSING -> {
                        int lvl = mana.getAccelProcessingLevel();
                        if (handleDowngrade(player, lvl, "Processamento Acelerado")) {
                            mana.setAccelProcessingLevel(lvl - 1);
                            changed = true;
                        }
                    }
                }

                if (changed) {
                    // Built from the mana object after the switch has written the new level, and
                    // sent only to the player who made the request.
                    Messages.sendToPlayer(new PacketSyncManaToClient(mana), player);
                }
            });
        });
        // Marked handled right away, before the queued work runs; returning true also reports the
        // packet as handled.
        context.setPacketHandled(true);
        return true;
    }

    /**
     * Valida se o jogador pode fazer upgrade de uma skill específica.
     *
     * @param player            Jogador do servidor.
     * @param catLevel          Nível da categoria-pai (ex: Fluxo).
     * @param reqLevels         Array de requisitos por nível da skill.
     * @param currentSkillLevel Nível atual da skill.
     * @param skillName         Nome legível para mensagens.
     * @return true se o upgrade pode prosseguir.
     */
    private boolean checkUpgradeRequirements(ServerPlayer player, int catLevel,
                                              int[] reqLevels, int currentSkillLevel,
                                              String skillName) {
        // A level at or past the table length means the maximum level: REQ_FLUID_CAST has 2
        // entries, so at level 2 this returns false. This test also keeps the array index below in
        // range for non-negative levels.
        if (currentSkillLevel >= reqLevels.length) {
            player.m_5661_(Component.m_237113_("§c" + skillName + " já está no nível máximo!"), true);
            return false;
        }
        // Indexed by the current level because the entry is the requirement for the next level; at
        // level 0, Fluxo Ininterrupto reads 1.
        int requiredCatLevel = reqLevels[currentSkillLevel];
        // Example: asking for Crítico Arcano level 2 with power 30 fails, since 30 < 40, and the
        // message shows Nv 2, the required 40 and the current 30.
        if (catLevel < requiredCatLevel) {
            player.m_5661_(Component.m_237113_(
                    "§c" + skillName + " (Nv " + (currentSkillLevel + 1) + ") requer nível " +
                    requiredCatLevel + " na categoria! (Atual: " + catLevel + ")"), true);
            return false;
        }
        return true;
    }

    /**
     * Verifica se o downgrade é possível (skill > 0).
     */
    private boolean handleDowngrade(ServerPlayer player, int currentSkillLevel, String skillName) {
        // Zero or below counts as the floor, so a downgrade request never takes a skill below 0.
        if (currentSkillLevel <= 0) {
            player.m_5661_(
                    Component.m_237113_("§c" + skillName + " já está no nível mínimo (0)!"), true);
            return false;
        }
        // The message is sent here, before the caller writes the new level, and shows
        // currentSkillLevel - 1 to match what the caller then sets.
        player.m_5661_(
                Component.m_237113_("§e◈ " + skillName + " reduzido para nível §f" + (currentSkillLevel - 1)), true);
        return true;
    }

    /** Verifica se o jogador tem XP e mana suficiente. */
    private boolean canAfford(ServerPlayer player, PlayerMana mana, int xpCost, int manaCost) {
        // f_36078_ is compared directly with xpCost and is shown as the current amount in the XP
        // message.
        if (player.f_36078_ < xpCost) {
            player.m_5661_(
                    Component.m_237113_("§cVocê precisa de §e" + xpCost + " níveis de XP§c! (Atual: §e" + player.f_36078_ + "§c)"), true);
            return false;
        }
        // Mana is checked only after XP passes, so one request reports at most one shortage.
        if (mana.getMana() < manaCost) {
            player.m_5661_(
                    Component.m_237113_("§cVocê precisa de §b" + manaCost + " Mana§c! (Atual: §b" + mana.getMana() + "§c)"), true);
            return false;
        }
        return true;
    }

    /** Debita o XP e mana do jogador. */
    private void spend(ServerPlayer player, PlayerMana mana, int xpCost, int manaCost) {
        // m_6749_ receives the negated XP cost and subMana removes the mana cost; the caller runs
        // both only after canAfford returned true.
        player.m_6749_(-xpCost);
        mana.subMana(manaCost);
    }
}
