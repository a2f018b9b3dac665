/*
 * Holds the client's copy of the player's mana, max mana, ocular blindness and skill levels in
 * static fields. set, setBlindness and setSkillData write them, and the getters read them.
 * syncCount goes up only on setSkillData, so callers can compare two readings to see whether skill
 * data arrived in between. The derived getters turn levels into modifiers using fixed per-level
 * rates, some of them capped.
 */
package com.example.magicmod.mana;

public class ClientManaData {

    /**
     * Values before the first sync: no mana out of 100.
     */
    private static int playerMana = 0;
    private static int playerMaxMana = 100;
    private static int ocularBlindness = 0;
    /**
     * Counts setSkillData calls only; set and setBlindness leave it unchanged.
     */
    private static int syncCount = 0;

    private static int flowLevel = 0;
    private static int powerLevel = 0;
    private static int bodyLevel = 0;
    private static int mysticLevel = 0;

    private static int castSpeedLevel = 0;
    private static int spatialExtLevel = 0;
    private static int silentCastLevel = 0;
    
    private static int fluidCastLevel = 0;
    private static int sobrecarregarLevel = 0;
    private static int criticoArcanoLevel = 0;
    private static int impactoOpressivoLevel = 0;
    
    private static int deepMeditationLevel = 0;
    private static int toukiAwakeningLevel = 0;
    private static int bloodConversionLevel = 0;
    private static int unshakableFocusLevel = 0;
    private static int extendedBondLevel = 0;
    private static int accelProcessingLevel = 0;

    /**
     * Stored as given, with no clamping, so mana above maxMana is kept as received.
     */
    public static void set(int mana, int maxMana) {
        ClientManaData.playerMana = mana;
        ClientManaData.playerMaxMana = maxMana;
    }

    /**
     * Argument order must match the sender's.
     */
    public static void setSkillData(int flow, int power, int body, int mystic, 
                                   int castSpeed, int spatialExt, int silentCast, int fluidCast, 
                                   int sobrecarregar, int criticoArcano, int impactoOpressivo, int deepMeditation, 
                                   int toukiAwakening, int bloodConversion, int unshakableFocus, int extendedBond, int accelProcessing) {
        flowLevel = flow;
        powerLevel = power;
        bodyLevel = body;
        mysticLevel = mystic;

        castSpeedLevel = castSpeed;
        spatialExtLevel = spatialExt;
        silentCastLevel = silentCast;
        fluidCastLevel = fluidCast;
        sobrecarregarLevel = sobrecarregar;
        criticoArcanoLevel = criticoArcano;
        impactoOpressivoLevel = impactoOpressivo;
        
        deepMeditationLevel = deepMeditation;
        toukiAwakeningLevel = toukiAwakening;
        bloodConversionLevel = bloodConversion;
        unshakableFocusLevel = unshakableFocus;
        extendedBondLevel = extendedBond;
        accelProcessingLevel = accelProcessing;
        
        syncCount++;
    }

    public static int getPlayerMana() {
        return ClientManaData.playerMana;
    }

    public static int getBlindness() {
        return ClientManaData.ocularBlindness;
    }

    public static void setBlindness(int blindness) {
        // Clamped to [0, PlayerMana.MAX_OCULAR_BLINDNESS]; for example, -5 is stored as 0.
        ClientManaData.ocularBlindness = Math.max(0, Math.min(PlayerMana.MAX_OCULAR_BLINDNESS, blindness));
    }

    public static int getPlayerMaxMana() {
        return ClientManaData.playerMaxMana;
    }

    public static int getSyncCount() {
        return syncCount;
    }

    public static int getFlowLevel() { return flowLevel; }
    public static int getPowerLevel() { return powerLevel; }
    public static int getBodyLevel() { return bodyLevel; }
    public static int getMysticLevel() { return mysticLevel; }

    public static int getCastSpeedLevel() { return castSpeedLevel; }
    public static int getSpatialExtLevel() { return spatialExtLevel; }
    public static int getSilentCastLevel() { return silentCastLevel; }
    
    public static int getFluidCastLevel() { return fluidCastLevel; }
    public static int getSobrecarregarLevel() { return sobrecarregarLevel; }
    public static int getCriticoArcanoLevel() { return criticoArcanoLevel; }
    public static int getImpactoOpressivoLevel() { return impactoOpressivoLevel; }
    
    public static int getDeepMeditationLevel() { return deepMeditationLevel; }
    public static int getToukiAwakeningLevel() { return toukiAwakeningLevel; }
    public static int getBloodConversionLevel() { return bloodConversionLevel; }
    public static int getUnshakableFocusLevel() { return unshakableFocusLevel; }
    public static int getExtendedBondLevel() { return extendedBondLevel; }
    public static int getAccelProcessingLevel() { return accelProcessingLevel; }

    /**
     * 20% per level, full from level 5: level 3 gives 0.6, level 7 gives 1.0.
     */
    public static float getCastTimeReduction() {
        return Math.min(1.0f, castSpeedLevel * 0.20f);
    }

    /**
     * 0.5% per level, capped at 25% from level 50: level 10 gives 0.05.
     */
    public static float getManaCostReduction() {
        return Math.min(0.25f, flowLevel * 0.005f);
    }

    /**
     * 0.1 per level with no cap: level 25 gives 2.5.
     */
    public static float getFlatDamageBonus() {
        return powerLevel * 0.1f;
    }

    /**
     * 2% per level with no cap: level 10 gives 0.2.
     */
    public static float getKnockbackBonus() {
        return powerLevel * 0.02f;
    }

    /**
     * 0.1 per level with no cap.
     */
    public static float getArmorToughness() {
        return bodyLevel * 0.1f;
    }

    /**
     * 1% per level, capped at 0.5 from level 50: level 20 gives 0.2.
     */
    public static float getFallDamageReduction() {
        return Math.min(0.5f, bodyLevel * 0.01f);
    }

    /**
     * 0.5 per level with no cap.
     */
    public static float getDetectionBonus() {
        return mysticLevel * 0.5f;
    }

    /**
     * Integer division gives tier 1 at levels 0–9, tier 2 at 10–19 and so on, held at 6 from level
     * 50.
     */
    public static int getArcaneTier() {
        return Math.min(6, 1 + (mysticLevel / 10));
    }
}
