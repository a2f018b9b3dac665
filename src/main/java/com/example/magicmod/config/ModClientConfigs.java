/*
 * Declares client-side display settings for two on-screen elements, an alert text and a mana bar,
 * as one Forge config; the static block defines each value with its default and allowed range,
 * then builds SPEC from them.
 */
package com.example.magicmod.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModClientConfigs {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.ConfigValue<Double> ALERT_SCALE;
    public static final ForgeConfigSpec.ConfigValue<Integer> ALERT_X_OFFSET;
    public static final ForgeConfigSpec.ConfigValue<Integer> ALERT_Y;
    public static final ForgeConfigSpec.ConfigValue<Integer> ALERT_DURATION;
    
    public static final ForgeConfigSpec.ConfigValue<Double> MANA_HUD_SCALE;
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_HUD_X_OFFSET;
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_HUD_Y_OFFSET;

    static {
        // push opens a named section, so the keys below nest under it until the matching pop;
        // every push must be popped before build is called.
        BUILDER.push("HUD_de_Alerta");
        ALERT_SCALE = BUILDER.comment("Tamanho/escala do texto de alerta na tela (menor = mais resoluto)").defineInRange("alertScale", 0.75, 0.1, 2.0);
        ALERT_X_OFFSET = BUILDER.comment("Distancia (em pixels) da borda direita da tela").defineInRange("alertXOffset", 15, 0, 1000);
        ALERT_Y = BUILDER.comment("Posicao vertical (Y) do alerta a partir do topo da tela").defineInRange("alertY", 60, 0, 2000);
        // The default of 100 ticks is five seconds, and the range runs from one second up to one
        // minute.
        ALERT_DURATION = BUILDER.comment("Duracao do alerta na tela em ticks (20 ticks = 1 segundo)").defineInRange("alertDurationTicks", 100, 20, 1200);
        BUILDER.pop();

        BUILDER.push("HUD_de_Mana");
        MANA_HUD_SCALE = BUILDER.comment("Escala da barra de mana na tela").defineInRange("manaHudScale", 1.0, 0.5, 2.0);
        MANA_HUD_X_OFFSET = BUILDER.comment("Deslocamento horizontal a partir do centro da tela").defineInRange("manaHudXOffset", -10, -500, 500);
        MANA_HUD_Y_OFFSET = BUILDER.comment("Deslocamento vertical a partir da barra de fome").defineInRange("manaHudYOffset", 49, 0, 500);
        BUILDER.pop();

        // Built last, so the spec holds every value defined above; the fields can only be read
        // once Forge has loaded the config file.
        SPEC = BUILDER.build();
    }
}
