/*
 * Declares the mod's six mob effects under "grimal" in a DeferredRegister that register attaches
 * to a mod event bus. BLEEDING comes from a no-argument constructor reference; each other effect
 * receives a MobEffectCategory and an int value, two of them HARMFUL and three BENEFICIAL.
 */
package com.example.magicmod.init;

import com.example.magicmod.effect.AmaterasuBurnEffect;
import com.example.magicmod.effect.BleedingEffect;
import com.example.magicmod.effect.HealingAuraEffect;
import com.example.magicmod.effect.ManaConversionEffect;
import com.example.magicmod.effect.ParasiticTouchEffect;
import com.example.magicmod.effect.TsukikageDomainEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "grimal");

    public static final RegistryObject<MobEffect> BLEEDING = MOB_EFFECTS.register("bleeding",
            BleedingEffect::new);

    /**
     * MANA_CONVERSION and PARASITIC_TOUCH pass the same int value, 0x8A0303, but opposite
     * categories, so changing one leaves the other untouched.
     */
    public static final RegistryObject<MobEffect> MANA_CONVERSION = MOB_EFFECTS.register("mana_conversion",
            () -> new ManaConversionEffect(MobEffectCategory.HARMFUL, 0x8A0303));

    public static final RegistryObject<MobEffect> HEALING_AURA = MOB_EFFECTS.register("healing_aura",
            () -> new HealingAuraEffect(MobEffectCategory.BENEFICIAL, 0x1FBF1F));

    public static final RegistryObject<MobEffect> AMATERASU_BURN = MOB_EFFECTS.register("amaterasu_burn",
            () -> new AmaterasuBurnEffect(MobEffectCategory.HARMFUL, 0x110515));

    public static final RegistryObject<MobEffect> TSUKIKAGE_DOMAIN = MOB_EFFECTS.register("tsukikage_domain",
            () -> new TsukikageDomainEffect(MobEffectCategory.BENEFICIAL, 0x1A041A));
    
    public static final RegistryObject<MobEffect> PARASITIC_TOUCH = MOB_EFFECTS.register("parasitic_touch",
            () -> new ParasiticTouchEffect(MobEffectCategory.BENEFICIAL, 0x8A0303));

    /**
     * Must be given the mod event bus; until the registry event fires, every RegistryObject here
     * has no value and get() throws.
     */
    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }
}
