/*
 * Harmful effect with pure red colour 0xFF0000 and no behaviour of its own.
 */
package com.example.magicmod.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class BleedingEffect extends MobEffect {
    public BleedingEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF0000);
    }
}
