/*
 * Defines shared gameplay settings as one Forge config: hammer durability, mana growth and
 * regeneration, per-second drains of ground circles, blood dagger, scroll costs and barrier sizes.
 * Each field is declared final without a value and assigned exactly once in the static block. That
 * block walks the sections in order with push and pop and finally builds SPEC. Other code reads
 * the values through these ConfigValue fields, which only works after Forge has loaded the config
 * file, since reading a value earlier fails.
 */
package com.example.magicmod.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfigs {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    // Martelo de Trituração
    public static final ForgeConfigSpec.ConfigValue<Integer> HAMMER_DURABILITY;

    // ----- Mana Geral -----
    public static final ForgeConfigSpec.ConfigValue<Integer> BASE_MAX_MANA;
    /**
     * By the config text, spending this much mana raises maximum mana by MANA_PER_INCREASE; with
     * the defaults of 100 spent for +1, a player at the base 100 needs 1000 mana spent to reach
     * 110.
     */
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_SPENT_TO_INCREASE;
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_PER_INCREASE;
    /**
     * With the defaults of 2 points every 200 ticks, a cycle lands every 10 seconds, so base
     * recovery is 0.2 mana per second before any bonus.
     */
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_REGEN_BASE;
    /**
     * Zero is in range and, by its config text, turns the bonus off; with the defaults, each 300
     * mana spent adds 1 point per regeneration cycle.
     */
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_SPENT_PER_REGEN_BONUS;
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_REGEN_BONUS_AMOUNT;
    /**
     * The lower bound of 1 keeps the interval from being zero; the upper bound of 72000 ticks is
     * one hour.
     */
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_REGEN_TICKS;
    /**
     * A percentage of maximum mana from 0 to 100; at the default 40 and a maximum of 100, sleeping
     * restores 40 points.
     */
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_SLEEP_RECOVERY_PERCENT;
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_FATIGUE_DURATION_TICKS;

    // ----- Custos de Mana dos Círculos (Por segundo) -----
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_DRAIN_HEAL_AURA;
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_DRAIN_IRON_SHIELD;
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_DRAIN_MANA_BURST;
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_DRAIN_ALERT_BARRIER;
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_DRAIN_TELEPORT_BARRIER;
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_DRAIN_LIFE_DRAIN;

    // ----- Adaga de Sangue -----
    public static final ForgeConfigSpec.ConfigValue<Integer> DAGGER_SELF_DAMAGE;
    public static final ForgeConfigSpec.ConfigValue<Integer> DAGGER_BLEEDING_DURATION;
    public static final ForgeConfigSpec.ConfigValue<Integer> BLEEDING_DURATION_ON_DAMAGE;

    // ----- Custos de Pergaminhos -----
    public static final ForgeConfigSpec.ConfigValue<Integer> SHIELD_SCROLL_COST;
    public static final ForgeConfigSpec.ConfigValue<Integer> HEAL_SCROLL_COST;
    public static final ForgeConfigSpec.ConfigValue<Integer> ALERT_SCROLL_COST;
    public static final ForgeConfigSpec.ConfigValue<Integer> LIFE_DRAIN_INSTALL_COST;
    public static final ForgeConfigSpec.ConfigValue<Integer> TELEPORT_BARRIER_INSTALL_COST;
    /**
     * IntValue is the type defineInRange returns for ints and is itself a ConfigValue<Integer>, so
     * these two fields are read the same way as the others.
     */
    public static final ForgeConfigSpec.IntValue MANA_SCROLL_RECOVERY;
    public static final ForgeConfigSpec.IntValue PROJECTION_SCROLL_COST;

    // ----- Magias e Barreiras -----
    public static final ForgeConfigSpec.ConfigValue<Double> DRAIN_BARRIER_RADIUS;
    public static final ForgeConfigSpec.ConfigValue<Double> DRAIN_BARRIER_DAMAGE;
    public static final ForgeConfigSpec.ConfigValue<Double> TELEPORT_BARRIER_RADIUS;
    /**
     * The push distance's own text requires it to exceed TELEPORT_BARRIER_RADIUS to repel mobs;
     * the defaults of 11.5 against 10.0 leave a 1.5 margin, and the two ranges are independent,
     * each 1.0 to 100.0.
     */
    public static final ForgeConfigSpec.ConfigValue<Double> TELEPORT_BARRIER_PUSH_DISTANCE;
    public static final ForgeConfigSpec.ConfigValue<Double> ALERT_BARRIER_RADIUS;

    static {
        BUILDER.push("Configuracoes_do_Martelo");
        // Short.MAX_VALUE caps the durability at 32767.
        HAMMER_DURABILITY = BUILDER.comment("Durabilidade maxima do martelo de trituracao").defineInRange("hammerDurability", 64, 1, Short.MAX_VALUE);
        BUILDER.pop();

        BUILDER.push("Configuracoes_de_Mana_Geral");
        BASE_MAX_MANA = BUILDER.comment("Mana maxima inicial do jogador").defineInRange("baseMaxMana", 100, 1, 10000);
        MANA_SPENT_TO_INCREASE = BUILDER.comment("Quantidade de mana gasta necessaria para aumentar a mana maxima").defineInRange("manaSpentToIncrease", 100, 1, 10000);
        // A minimum of 0 is allowed, at which each increase step adds nothing to the maximum.
        MANA_PER_INCREASE = BUILDER.comment("Pontos de mana maxima obtidos ao atingir o gasto necessario").defineInRange("manaMaxGainPerIncrease", 1, 0, 100);
        MANA_REGEN_BASE = BUILDER.comment("Pontos de mana recuperados por ciclo de regeneracao").defineInRange("manaRegenBase", 2, 0, 10000);
        MANA_SPENT_PER_REGEN_BONUS = BUILDER.comment("Quantidade de mana gasta necessaria para ganhar um bonus de regeneracao (0 para desativar)").defineInRange("manaSpentPerRegenBonus", 300, 0, 100000);
        MANA_REGEN_BONUS_AMOUNT = BUILDER.comment("Quantos pontos de regeneracao sao ganhos a cada limite de mana gasta").defineInRange("manaRegenBonusAmount", 1, 0, 100);
        MANA_REGEN_TICKS = BUILDER.comment("Intervalo (em ticks) para cada ciclo de regeneracao de mana (200 = 10s)").defineInRange("manaRegenTicks", 200, 1, 72000);
        MANA_SLEEP_RECOVERY_PERCENT = BUILDER.comment("Porcentagem da mana maxima recuperada ao dormir").defineInRange("manaSleepRecoveryPercent", 40, 0, 100);
        MANA_FATIGUE_DURATION_TICKS = BUILDER.comment("Duracao (em ticks) da Sindrome de Exaustao Magica ao zerar a mana (200 = 10s)").defineInRange("manaFatigueDurationTicks", 200, 0, 72000);
        BUILDER.pop();

        BUILDER.push("Custos_de_Mana_dos_Circulos_de_Solo");
        MANA_DRAIN_HEAL_AURA = BUILDER.comment("Consumo de mana por segundo do circulo de Aura de Cura").defineInRange("manaDrainHealAura", 2, 0, 1000);
        MANA_DRAIN_IRON_SHIELD = BUILDER.comment("Consumo de mana por segundo do circulo de Escudo de Ferro").defineInRange("manaDrainIronShield", 2, 0, 1000);
        MANA_DRAIN_MANA_BURST = BUILDER.comment("Consumo de mana por segundo do circulo de Surto de Mana").defineInRange("manaDrainManaBurst", 2, 0, 1000);
        MANA_DRAIN_ALERT_BARRIER = BUILDER.comment("Consumo de mana por segundo do circulo de Alerta").defineInRange("manaDrainAlertBarrier", 2, 0, 1000);
        MANA_DRAIN_TELEPORT_BARRIER = BUILDER.comment("Consumo de mana por segundo do circulo de Barreira de Teleporte").defineInRange("manaDrainTeleportBarrier", 2, 0, 1000);
        MANA_DRAIN_LIFE_DRAIN = BUILDER.comment("Consumo de mana por segundo do circulo de Drenagem de Vida (0 = de graca)").defineInRange("manaDrainLifeDrain", 5, 0, 1000);
        BUILDER.pop();

        BUILDER.push("Configuracoes_da_Adaga_de_Sangue");
        // Measured in half-hearts per the config text, so the default 2 is one full heart, and the
        // 1 to 20 range spans up to ten hearts.
        DAGGER_SELF_DAMAGE = BUILDER.comment("Dano auto-infligido (em meio-coracoes) ao usar a adaga").defineInRange("daggerSelfDamage", 2, 1, 20);
        DAGGER_BLEEDING_DURATION = BUILDER.comment("Duracao do efeito Sangrando (em ticks: 20 ticks = 1 segundo)").defineInRange("daggerBleedingDuration", 300, 20, 72000);
        // Same unit as DAGGER_BLEEDING_DURATION but with a lower bound of 0, which the text uses
        // to disable bleeding on damage; the dagger's own duration cannot go below 20 ticks.
        BLEEDING_DURATION_ON_DAMAGE = BUILDER.comment("Duracao do efeito Sangrando ao sofrer dano (em ticks: 20 ticks = 1 segundo, 0 para desativar)").defineInRange("bleedingDurationOnDamage", 300, 0, 72000);
        BUILDER.pop();

        BUILDER.push("Configuracoes_de_Custos_de_Pergaminho");
        SHIELD_SCROLL_COST = BUILDER.comment("Custo de mana do pergaminho de Escudo de Ferro").defineInRange("shieldScrollManaCost", 60, 0, 10000);
        HEAL_SCROLL_COST = BUILDER.comment("Custo de mana do pergaminho de Cura").defineInRange("healScrollManaCost", 500, 0, 10000);
        ALERT_SCROLL_COST = BUILDER.comment("Custo de mana do pergaminho de Alarme").defineInRange("alertScrollManaCost", 40, 0, 10000);
        LIFE_DRAIN_INSTALL_COST = BUILDER.comment("Custo de instalacao do pergaminho de Drenagem de Vida").defineInRange("lifeDrainInstallCost", 60, 0, 10000);
        TELEPORT_BARRIER_INSTALL_COST = BUILDER.comment("Custo de instalacao do pergaminho de Barreira de Teleporte").defineInRange("teleportBarrierInstallCost", 100, 0, 10000);
        MANA_SCROLL_RECOVERY = BUILDER.comment("Quantidade de mana recuperada pelo pergaminho de Surto de Mana").defineInRange("manaScrollRecovery", 100, 0, 10000);
        // Against the default BASE_MAX_MANA of 100, this default cost of 1000 is ten times a new
        // player's maximum.
        PROJECTION_SCROLL_COST = BUILDER.comment("Custo de mana do pergaminho de Projeção").defineInRange("projectionScrollManaCost", 1000, 0, 10000);
        BUILDER.pop();

        BUILDER.push("Configuracoes_das_Magias_e_Barreiras");
        DRAIN_BARRIER_RADIUS = BUILDER.comment("Raio de acao da barreira de drenagem").defineInRange("drainBarrierRadius", 10.0, 1.0, 100.0);
        // Per its text this is damage per tick to monsters inside the drain barrier; at 20 ticks
        // per second the default 2.0 comes to 40 per second, and the 0.1 minimum keeps it above
        // zero.
        DRAIN_BARRIER_DAMAGE = BUILDER.comment("Dano causado por tick a monstros dentro da barreira de drenagem").defineInRange("drainBarrierDamage", 2.0, 0.1, 100.0);
        TELEPORT_BARRIER_RADIUS = BUILDER.comment("Raio de deteccao para a barreira de teleporte de mobs").defineInRange("teleportBarrierRadius", 10.0, 1.0, 100.0);
        TELEPORT_BARRIER_PUSH_DISTANCE = BUILDER.comment("Distancia radial para onde os monstros serao teleportados (deve ser maior que o raio para repelir)").defineInRange("teleportBarrierPushDistance", 11.5, 1.0, 100.0);
        ALERT_BARRIER_RADIUS = BUILDER.comment("Raio de deteccao para a barreira de alerta").defineInRange("alertBarrierRadius", 6.0, 1.0, 100.0);
        BUILDER.pop();

        // Built only after the last pop, so every section is closed; a value defined after this
        // line would not be part of SPEC.
        SPEC = BUILDER.build();
    }
}
