/*
 * Holds one player's mana pool and how it grows with spending, four category levels kept at 0 to
 * 50 by their setters, a set of skill levels, meditation ticks and eclipse-eye state, along with
 * the cost formulas and effect values derived from those levels. Max and current mana start at -1
 * and are filled from the base config by ensureInitialized on first use, so the config is read
 * lazily rather than at construction. Spending through subMana feeds a counter that raises max
 * mana in config-sized steps. saveNBTData and loadNBTData round-trip the fields by string key,
 * with defaults for keys missing from older saves, and copyFrom copies the same set of fields.
 */
package com.example.magicmod.mana;

import com.example.magicmod.config.ModConfigs;

import net.minecraft.nbt.CompoundTag;

/**
 * PlayerMana — armazena o estado de mana e habilidades do jogador.
 *
 * ── SISTEMA DE XP (UPGRADES DE HABILIDADE) ──────────────────────
 * CAPACIDADE → CATEGORIA (Fluxo/Poder/Corpo/Místico):
 *   xpCost = currentLevel * 3 + 5  (nível 1=8xp, 5=20xp, 10=35xp, 15=50xp)
 *   manaCost = (currentLevel+1) * 300
 *
 * CAPACIDADE → HABILIDADE ESPECÍFICA:
 *   xpCost = (skillCurrentLevel+1) * 10
 *   manaCost = (skillCurrentLevel+1) * 200
 *
 * MAX nível categoria = 50
 */
public class PlayerMana {

    // ── Mana ──────────────────────────────────────────────────────
    // -1 = ainda não inicializado a partir da configuração
    private int maxMana = -1;
    /**
     * Current mana shares the -1 sentinel with maxMana, and ensureInitialized sets both together.
     * setMana, addMana and subMana clamp against maxMana only after that call.
     */
    private int mana = -1;

    /**
     * Lower bound used by setMana and subMana, so current mana never drops below it through those
     * two methods.
     */
    private final int MIN_MANA = 0;

    // ── Spending Tracking ─────────────────────────────────────────
    private int manaSpent       = 0;
    /**
     * manaSpent holds only the remainder toward the next max-mana increase and is reduced modulo
     * the threshold. totalManaSpent keeps growing by every point actually removed.
     */
    private int totalManaSpent  = 0;

    // ── Atributos de Categoria (0–50) ─────────────────────────────
    private int flowLevel   = 0;
    /**
     * The setters below clamp these to 0..50, while loadNBTData and copyFrom assign stored values
     * directly.
     */
    private int powerLevel  = 0;
    private int bodyLevel   = 0;
    private int mysticLevel = 0;

    // ── Habilidades Específicas ───────────────────────────────────
    private int castSpeedLevel    = 0;
    private int spatialExtLevel   = 0;
    private int silentCastLevel   = 0;
    private int fluidCastLevel    = 0;
    private int sobrecarregarLevel   = 0;
    private int criticoArcanoLevel   = 0;
    private int impactoOpressivoLevel = 0;
    private int deepMeditationLevel  = 0;
    private int toukiAwakeningLevel  = 0;
    private int bloodConversionLevel = 0;

    // ── Ocular ────────────────────────────────────────────────────
    private int ocularBlindness = 0;  // Limitado a 0..MAX_OCULAR_BLINDNESS pelo setter

    public static final int MAX_OCULAR_BLINDNESS = 1000;

    public int getOcularBlindness() { return ocularBlindness; }
    public void setOcularBlindness(int val) {
        // Clamps into 0..1000. For example, 990 plus 25 through addOcularBlindness ends at 1000,
        // and 10 minus 40 through subOcularBlindness ends at 0.
        this.ocularBlindness = Math.max(0, Math.min(MAX_OCULAR_BLINDNESS, val));
    }

    /** Aumenta a progressão de cegueira total do Ocular */
    public void addOcularBlindness(int val) { setOcularBlindness(this.ocularBlindness + val); }
    /**
     * Reduz a progressão de cegueira do Ocular
     */
    public void subOcularBlindness(int val) { setOcularBlindness(this.ocularBlindness - val); }

    // Habilidades Específicas adicionais
    private int unshakableFocusLevel  = 0;
    private int extendedBondLevel     = 0;
    private int accelProcessingLevel  = 0;

    // Meditation state
    private int meditationTicks = 0;

    // Ocular Bastardo (Olho de Eclipse) state
    private boolean ocularAwakened = false;
    /**
     * Default power name. getSelectedEclipsePower, resetSkills, saveNBTData and loadNBTData all
     * fall back to this same string.
     */
    private String selectedEclipsePower = "chamas_negras";

    /**
     * While maxMana still holds -1, both values are set to the configured base, so a fresh player
     * starts full. Only the two mana getters, setMana, addMana, subMana and saveNBTData call it;
     * setMaxMana does not.
     */
    private void ensureInitialized() {
        if (this.maxMana == -1) {
            this.maxMana = ModConfigs.BASE_MAX_MANA.get();
            this.mana = this.maxMana;
        }
    }

    public boolean isOcularAwakened() { return ocularAwakened; }
    public void    setOcularAwakened(boolean val) { this.ocularAwakened = val; }

    /**
     * A null passed to setSelectedEclipsePower is reported as the default name here, although the
     * field itself keeps the null.
     */
    public String getSelectedEclipsePower() { return selectedEclipsePower != null ? selectedEclipsePower : "chamas_negras"; }
    public void   setSelectedEclipsePower(String power) { this.selectedEclipsePower = power; }

    // ── Getters / Setters ──────────────────────────────────────────

    public int getMana()       { ensureInitialized(); return mana; }
    /**
     * getManaSpent and getTotalManaSpent below skip ensureInitialized because those counters have
     * no sentinel.
     */
    public int getMaxMana()    { ensureInitialized(); return maxMana; }
    public int getManaSpent()       { return manaSpent; }
    public int getTotalManaSpent()  { return totalManaSpent; }

    /**
     * Clamps into 0..maxMana after initialization. With maxMana 200, setMana(250) stores 200 and
     * setMana(-5) stores 0.
     */
    public void setMana(int mana)          { ensureInitialized(); this.mana = Math.max(MIN_MANA, Math.min(mana, this.maxMana)); }
    /**
     * Stores the value as given without touching current mana. If this is assigned before any
     * read, the sentinel check in ensureInitialized fails and the config default is skipped.
     */
    public void setMaxMana(int maxMana)    { this.maxMana = maxMana; }
    public void setManaSpent(int v)        { this.manaSpent = v; }
    public void setTotalManaSpent(int v)   { this.totalManaSpent = v; }

    /**
     * Capped at maxMana only. With maxMana 100 and mana 90, addMana(25) leaves 100.
     */
    public void addMana(int amount) {
        ensureInitialized();
        this.mana = Math.min(this.mana + amount, this.maxMana);
    }

    /**
     * Removes at most the current mana. The amount actually removed, not the amount requested,
     * drives the spending counters.
     */
    public void subMana(int amount) {
        ensureInitialized();
        int previous = this.mana;
        this.mana = Math.max(this.mana - amount, MIN_MANA);

        // With mana 50, subMana(80) leaves 0, so spent is 50. A request on an empty pool gives
        // spent 0 and changes no counter.
        int spent = previous - this.mana;
        if (spent > 0) {
            this.manaSpent += spent;
            this.totalManaSpent += spent;

            // The threshold > 0 test keeps a zero config value from dividing below. Take threshold
            // 100 and 20 per increase: manaSpent 70 plus a spend of 250 gives 320, so increases is
            // 3, manaSpent becomes 20 and maxMana grows by 60. One large spend can therefore raise
            // max mana several steps at once.
            int threshold = ModConfigs.MANA_SPENT_TO_INCREASE.get();
            if (this.manaSpent >= threshold && threshold > 0) {
                int increases = this.manaSpent / threshold;
                this.manaSpent %= threshold;
                this.maxMana += (increases * ModConfigs.MANA_PER_INCREASE.get());
            }
        }
    }

    // ── Levels ────────────────────────────────────────────────────

    public int getFlowLevel()   { return flowLevel; }
    public int getPowerLevel()  { return powerLevel; }
    public int getBodyLevel()   { return bodyLevel; }
    public int getMysticLevel() { return mysticLevel; }

    public void setFlowLevel(int level)   { this.flowLevel   = Math.max(0, Math.min(50, level)); }
    public void setPowerLevel(int level)  { this.powerLevel  = Math.max(0, Math.min(50, level)); }
    public void setBodyLevel(int level)   { this.bodyLevel   = Math.max(0, Math.min(50, level)); }
    public void setMysticLevel(int level) { this.mysticLevel = Math.max(0, Math.min(50, level)); }

    public int getCastSpeedLevel()       { return castSpeedLevel; }
    public int getSpatialExtLevel()      { return spatialExtLevel; }
    public int getSilentCastLevel()      { return silentCastLevel; }
    public int getFluidCastLevel()       { return fluidCastLevel; }
    public int getSobrecarregarLevel()   { return sobrecarregarLevel; }
    public int getCriticoArcanoLevel()   { return criticoArcanoLevel; }
    public int getImpactoOpressivoLevel(){ return impactoOpressivoLevel; }
    public int getDeepMeditationLevel()  { return deepMeditationLevel; }
    public int getToukiAwakeningLevel()  { return toukiAwakeningLevel; }
    public int getBloodConversionLevel() { return bloodConversionLevel; }

    public int getUnshakableFocusLevel()  { return unshakableFocusLevel; }
    public int getExtendedBondLevel()     { return extendedBondLevel; }
    public int getAccelProcessingLevel()  { return accelProcessingLevel; }

    public void setCastSpeedLevel(int level)       { this.castSpeedLevel    = level; }
    public void setSpatialExtLevel(int level)      { this.spatialExtLevel   = level; }
    public void setSilentCastLevel(int level)      { this.silentCastLevel   = level; }
    public void setFluidCastLevel(int level)       { this.fluidCastLevel    = level; }
    public void setSobrecarregarLevel(int level)   { this.sobrecarregarLevel   = level; }
    public void setCriticoArcanoLevel(int level)   { this.criticoArcanoLevel   = level; }
    public void setImpactoOpressivoLevel(int level){ this.impactoOpressivoLevel= level; }
    public void setDeepMeditationLevel(int level)  { this.deepMeditationLevel  = level; }
    public void setToukiAwakeningLevel(int level)  { this.toukiAwakeningLevel  = level; }
    public void setBloodConversionLevel(int level) { this.bloodConversionLevel = level; }

    public void setUnshakableFocusLevel(int level)  { this.unshakableFocusLevel  = level; }
    public void setExtendedBondLevel(int level)     { this.extendedBondLevel     = level; }
    public void setAccelProcessingLevel(int level)  { this.accelProcessingLevel  = level; }

    public int getMeditationTicks()          { return meditationTicks; }
    public void setMeditationTicks(int t)    { this.meditationTicks = t; }

    // ═══════════════════════════════════════════════════════════════
    // CUSTOS DE UPGRADE
    // ═══════════════════════════════════════════════════════════════

    /**
     * XP necessário para upar uma Categoria (Fluxo/Poder/Corpo/Místico).
     * Nível alto custa muito mais. Max 50.
     *   Nível atual 1  → precisa 8 XP
     *   Nível atual 10 → precisa 35 XP
     *   Nível atual 25 → precisa 80 XP
     *   Nível atual 45 → precisa 140 XP
     */
    public static int getCategoryXpCost(int currentLevel) {
        // Linear in the current level: level 0 costs 5 and level 49 costs 152.
        return currentLevel * 3 + 5;
    }

    /**
     * Mana necessária para upar uma Categoria.
     *   (nível+1) * 300  →  Nível 1→=600, Nív5=1800, Nv10=3300, Nv15=4800, Nv20=6300...
     */
    public static int getCategoryManaCost(int currentLevel, int ownerMaxMana) {
        // Level 0 costs 300 and level 49 costs 15000.
        return (currentLevel + 1) * 300;
    }

    /**
     * XP necessário para upar uma Habilidade específica dentro de uma capacidade.
     *   Nível atual 0 (próximo é 1) → 10 XP
     *   Nível atual 2 (próximo é 3) → 30 XP
     *   Nível atual 4 (próximo é 5) → 50 XP
     */
    public static int getSkillXpCost(int skillCurrentLevel) {
        // Current skill level 9 costs 100 XP.
        return (skillCurrentLevel + 1) * 10;
    }

    /**
     * Mana necessária para upar uma Habilidade específica.
     */
    public static int getSkillManaCost(int skillCurrentLevel) {
        // Same shape as the skill XP cost, at 200 per step: current level 0 needs 200 mana and
        // level 4 needs 1000.
        return (skillCurrentLevel + 1) * 200;
    }

    // ── Efeitos ───────────────────────────────────────────────────

    /** Redução de tempo de casting: máximo 100% com castSpeed nível 5 */
    public float getCastTimeReduction() {
        // Gives 0.2 per castSpeed level, capped at 1.0. Level 3 gives about 0.6, and any level of
        // 5 or more gives the full 1.0.
        return Math.min(1.0f, castSpeedLevel * 0.2f);
    }

    /** Redução do custo de mana por Fluxo: máx -25% em nível 50. */
    public float getManaCostReduction() {
        // Gives 0.005 per Flow level, capped at 0.25. Flow 20 gives 0.1, and the cap is first
        // reached at Flow 50, the top of the setter range.
        return Math.min(0.25f, flowLevel * 0.005f);
    }

    /**
     * Bônus de dano flat: +0.1/nível de Poder.
     */
    public float getFlatDamageBonus() {
        // Has no cap, so it follows powerLevel directly; Power 50 gives 5.0.
        return powerLevel * 0.1f;
    }

    /** Bônus de knockback: +0.02/nível de Poder */
    public float getKnockbackBonus() {
        // Also uncapped; Power 50 gives 1.0.
        return powerLevel * 0.02f;
    }

    /**
     * Dureza de armadura: 0.1/nível de Corpo (até +5 em nível 50).
     */
    public float getArmorToughness() {
        return bodyLevel * 0.10f;
    }

    public float getFallDamageReduction() {
        // Gives 0.01 per Body level, capped at 0.5, which Body 50 reaches exactly. Body 30 gives
        // 0.3.
        return Math.min(0.5f, bodyLevel * 0.01f);
    }

    public float getDetectionBonus() {
        // Half a point per Mystic level with no cap, so Mystic 50 gives 25.
        return mysticLevel * 0.5f;
    }

    /** Tier arcano derivado do nível de Místico */
    public int getArcaneTier() {
        // Base 1 + 1 tier por 10 níveis de Místico. Máx 6.
        return Math.min(6, 1 + mysticLevel / 10);
    }

    public int getManaRegenLevel() {
        // Uses integer division: Flow 4 gives 0, Flow 14 gives 2 and Flow 50 gives 10.
        return flowLevel / 5;
    }

    /**
     * Copies each stored field, including a -1 sentinel if the source was never initialized. In
     * that case the copy later reads the config base lazily, just as the source would have.
     */
    public void copyFrom(PlayerMana source) {
        this.mana          = source.mana;
        this.maxMana       = source.maxMana;
        this.manaSpent     = source.manaSpent;
        this.totalManaSpent= source.totalManaSpent;
        this.flowLevel     = source.flowLevel;
        this.powerLevel    = source.powerLevel;
        this.bodyLevel     = source.bodyLevel;
        this.mysticLevel   = source.mysticLevel;
        this.castSpeedLevel     = source.castSpeedLevel;
        this.spatialExtLevel    = source.spatialExtLevel;
        this.silentCastLevel    = source.silentCastLevel;
        this.fluidCastLevel     = source.fluidCastLevel;
        this.sobrecarregarLevel    = source.sobrecarregarLevel;
        this.criticoArcanoLevel    = source.criticoArcanoLevel;
        this.impactoOpressivoLevel = source.impactoOpressivoLevel;
        this.deepMeditationLevel   = source.deepMeditationLevel;
        this.toukiAwakeningLevel   = source.toukiAwakeningLevel;
        this.bloodConversionLevel  = source.bloodConversionLevel;
        this.unshakableFocusLevel  = source.unshakableFocusLevel;
        this.extendedBondLevel     = source.extendedBondLevel;
        this.accelProcessingLevel  = source.accelProcessingLevel;
        this.meditationTicks       = source.meditationTicks;
        this.ocularAwakened        = source.ocularAwakened;
        this.ocularBlindness       = source.ocularBlindness;

        this.selectedEclipsePower  = source.selectedEclipsePower;
    }

    /**
     * Zeroes every category and skill level, clears the awakened flag and resets both spending
     * counters. meditationTicks and ocularBlindness keep their values.
     */
    public void resetSkills() {
        this.flowLevel = this.powerLevel = this.bodyLevel = this.mysticLevel = 0;
        this.castSpeedLevel = this.spatialExtLevel = this.silentCastLevel = this.fluidCastLevel = 0;
        this.sobrecarregarLevel = this.criticoArcanoLevel = this.impactoOpressivoLevel = 0;
        this.deepMeditationLevel = this.toukiAwakeningLevel = this.bloodConversionLevel = 0;
        this.unshakableFocusLevel = this.extendedBondLevel = this.accelProcessingLevel = 0;
        this.ocularAwakened = false;

        this.selectedEclipsePower = "chamas_negras";
        // Max mana is read from the config directly here instead of through the sentinel, so the
        // reset player starts full at the current base.
        this.maxMana = ModConfigs.BASE_MAX_MANA.get();
        this.mana = this.maxMana; this.manaSpent = 0; this.totalManaSpent = 0;
    }

    // ── NBT ───────────────────────────────────────────────────────

    public void saveNBTData(CompoundTag nbt) {
        // Resolving the sentinel first keeps -1 out of the saved data, so a never-read pool is
        // saved as a full base pool.
        ensureInitialized();
        nbt.m_128405_("mana",              mana);
        nbt.m_128405_("max_mana",          maxMana);
        nbt.m_128405_("mana_spent",        manaSpent);
        nbt.m_128405_("total_mana_spent",  totalManaSpent);
        nbt.m_128405_("flowLevel",         flowLevel);
        nbt.m_128405_("powerLevel",        powerLevel);
        nbt.m_128405_("bodyLevel",         bodyLevel);
        nbt.m_128405_("mysticLevel",       mysticLevel);
        nbt.m_128405_("castSpeedLevel",    castSpeedLevel);
        nbt.m_128405_("spatialExtLevel",   spatialExtLevel);
        nbt.m_128405_("silentCastLevel",   silentCastLevel);
        nbt.m_128405_("fluidCastLevel",    fluidCastLevel);
        nbt.m_128405_("sobrecarregarLevel",    sobrecarregarLevel);
        nbt.m_128405_("criticoArcanoLevel",    criticoArcanoLevel);
        nbt.m_128405_("impactoOpressivoLevel", impactoOpressivoLevel);
        nbt.m_128405_("deepMeditationLevel",   deepMeditationLevel);
        nbt.m_128405_("toukiAwakeningLevel",   toukiAwakeningLevel);
        nbt.m_128405_("bloodConversionLevel",  bloodConversionLevel);
        nbt.m_128405_("unshakableFocusLevel",  unshakableFocusLevel);
        nbt.m_128405_("extendedBondLevel",     extendedBondLevel);
        nbt.m_128405_("accelProcessingLevel",  accelProcessingLevel);
        nbt.m_128379_("ocularAwakened",    ocularAwakened);
        nbt.m_128405_("ocularBlindness",       ocularBlindness);

        nbt.m_128359_("selectedEclipsePower", selectedEclipsePower != null ? selectedEclipsePower : "chamas_negras");
    }

    /**
     * The mana fields are read only when the max_mana key is present. Otherwise they keep what
     * this object already held, and the guard at the end fills in a non-positive max.
     */
    public void loadNBTData(CompoundTag nbt) {
        if (nbt.m_128441_("max_mana")) {
            this.maxMana     = nbt.m_128451_("max_mana");
            this.mana        = nbt.m_128451_("mana");
            this.manaSpent   = nbt.m_128451_("mana_spent");
            // Older data without this key starts at 0. When max mana sits above the base, that
            // also triggers the rebuild just below.
            this.totalManaSpent = nbt.m_128441_("total_mana_spent") ? nbt.m_128451_("total_mana_spent") : 0;
            
            // Migração de saves antigos (fallback caso a chave não exista mas já tenha excedido a base):
            if (this.totalManaSpent == 0 && this.maxMana > ModConfigs.BASE_MAX_MANA.get()) {
                 // Rebuilt from how far maxMana sits above the base. With base 100, maxMana 150,
                 // 5 per increase, threshold 10 and manaSpent 3, the total becomes 10 × 10 + 3 = 103.
                 this.totalManaSpent = (this.maxMana - ModConfigs.BASE_MAX_MANA.get()) / Math.max(1, ModConfigs.MANA_PER_INCREASE.get()) * ModConfigs.MANA_SPENT_TO_INCREASE.get() + this.manaSpent;
            }
        }
        // A missing level key falls back to 0, so data saved before a skill existed loads with
        // that skill at zero. Values present are taken as saved, without the 0..50 clamp used by
        // the setters.
        this.flowLevel         = nbt.m_128441_("flowLevel")         ? nbt.m_128451_("flowLevel")         : 0;
        this.powerLevel        = nbt.m_128441_("powerLevel")        ? nbt.m_128451_("powerLevel")        : 0;
        this.bodyLevel         = nbt.m_128441_("bodyLevel")         ? nbt.m_128451_("bodyLevel")         : 0;
        this.mysticLevel       = nbt.m_128441_("mysticLevel")       ? nbt.m_128451_("mysticLevel")       : 0;
        this.castSpeedLevel    = nbt.m_128441_("castSpeedLevel")    ? nbt.m_128451_("castSpeedLevel")    : 0;
        this.spatialExtLevel   = nbt.m_128441_("spatialExtLevel")   ? nbt.m_128451_("spatialExtLevel")   : 0;
        this.silentCastLevel   = nbt.m_128441_("silentCastLevel")   ? nbt.m_128451_("silentCastLevel")   : 0;
        this.fluidCastLevel    = nbt.m_128441_("fluidCastLevel")    ? nbt.m_128451_("fluidCastLevel")    : 0;
        this.sobrecarregarLevel    = nbt.m_128441_("sobrecarregarLevel")    ? nbt.m_128451_("sobrecarregarLevel")    : 0;
        this.criticoArcanoLevel    = nbt.m_128441_("criticoArcanoLevel")    ? nbt.m_128451_("criticoArcanoLevel")    : 0;
        this.impactoOpressivoLevel = nbt.m_128441_("impactoOpressivoLevel") ? nbt.m_128451_("impactoOpressivoLevel") : 0;
        this.deepMeditationLevel   = nbt.m_128441_("deepMeditationLevel")   ? nbt.m_128451_("deepMeditationLevel")   : 0;
        this.toukiAwakeningLevel   = nbt.m_128441_("toukiAwakeningLevel")   ? nbt.m_128451_("toukiAwakeningLevel")   : 0;
        this.bloodConversionLevel  = nbt.m_128441_("bloodConversionLevel")  ? nbt.m_128451_("bloodConversionLevel")  : 0;
        this.unshakableFocusLevel  = nbt.m_128441_("unshakableFocusLevel")  ? nbt.m_128451_("unshakableFocusLevel")  : 0;
        this.extendedBondLevel     = nbt.m_128441_("extendedBondLevel")     ? nbt.m_128451_("extendedBondLevel")     : 0;
        this.accelProcessingLevel  = nbt.m_128441_("accelProcessingLevel")  ? nbt.m_128451_("accelProcessingLevel")  : 0;
        this.ocularAwakened        = nbt.m_128441_("ocularAwakened") ? nbt.m_128471_("ocularAwakened") : false;
        this.ocularBlindness    = nbt.m_128441_("ocularBlindness") ? nbt.m_128451_("ocularBlindness") : 0;

        // A missing key gives the default power name, matching saveNBTData, which never writes
        // null.
        this.selectedEclipsePower = nbt.m_128441_("selectedEclipsePower") ? nbt.m_128461_("selectedEclipsePower") : "chamas_negras";

        // Protege saves antigos que não têm essas chaves (migração)
        if (this.maxMana <= 0) {
            // Catches both a stored max_mana of 0 or less and the unread -1 sentinel left when the
            // key was absent, and fills the pool from the base config in either case.
            this.maxMana = ModConfigs.BASE_MAX_MANA.get();
            this.mana    = this.maxMana;
        }
    }
}
