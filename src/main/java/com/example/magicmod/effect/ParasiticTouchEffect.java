/*
 * Purely visual effect: when the remaining duration is a multiple of 8, it spawns one red dust
 * particle at the carrier's mid-height on the server, with no damage and no other state change.
 */
package com.example.magicmod.effect;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

public class ParasiticTouchEffect extends MobEffect {
    public ParasiticTouchEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        if (!livingEntity.m_9236_().m_5776_() && livingEntity.m_9236_() instanceof ServerLevel serverLevel) {
           
            // A new DustParticleOptions is built on every pulse, and the 0.25 spread on each axis
            // keeps the particle close to the body.
            serverLevel.m_8767_(
                new DustParticleOptions(new Vector3f(0.85f, 0.05f, 0.1f), 0.9f),
                livingEntity.m_20185_(), livingEntity.m_20186_() + (livingEntity.m_20206_() * 0.5), livingEntity.m_20189_(),
                1, 0.25, 0.25, 0.25, 0.01
            );
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 8 == 0; // Solo partículas cada 8 ticks, sin aplicar daño
    }
}
