/*
 * Burn effect whose handler, on a server level, wraps the entity in black dust and sometimes adds
 * two extra particles. It also puts black fire at the entity's feet when the ground allows it and
 * schedules that block's tick after BlackFireBlock.TRAIL_TICKS. Separately, it deals damage scaled
 * by the amplifier once every 20 entity ticks. m_6584_ returns true, so the tick checks inside
 * m_6742_ do all the throttling.
 */
package com.example.magicmod.effect;

import com.example.magicmod.block.BlackFireBlock;
import com.example.magicmod.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class AmaterasuBurnEffect extends MobEffect {
    /**
     * Near-black dust colour at scale 1.5, built once and shared because it never changes.
     */
    private static final DustParticleOptions BLACK_DUST = new DustParticleOptions(new Vector3f(0.02f, 0.02f, 0.02f), 1.5f);

    public AmaterasuBurnEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        livingEntity.m_20095_(); 
        Level level = livingEntity.m_9236_();

        // Particles and fire placement need a ServerLevel, while the damage step further down has
        // its own m_5776_ check, so the two parts are gated independently.
        if (level instanceof ServerLevel serverLevel) {
            double height = livingEntity.m_20206_();
            double width = livingEntity.m_20205_();

            serverLevel.m_8767_(BLACK_DUST, 
                livingEntity.m_20185_(), livingEntity.m_20186_() + height * 0.5, livingEntity.m_20189_(), 
                3, width * 0.35, height * 0.35, width * 0.35, 0.01);

            // A random float below 0.25 means roughly one call in four adds the two extra
            // particles.
            if (livingEntity.m_217043_().m_188501_() < 0.25f) {
                serverLevel.m_8767_(ParticleTypes.f_123762_, 
                    livingEntity.m_20185_(), livingEntity.m_20186_() + height * 0.5, livingEntity.m_20189_(), 
                    2, 0.2, 0.2, 0.2, 0.02);
            }

            if (livingEntity.m_20096_()) {
                BlockPos feetPos = livingEntity.m_20183_();
                // Fire is placed only when the feet block passes m_60795_ and the block below
                // passes m_60804_ or reports itself flammable on its upper face; otherwise nothing
                // is placed.
                if (level.m_8055_(feetPos).m_60795_()) {
                    BlockPos below = feetPos.m_7495_();
                    if (level.m_8055_(below).m_60804_(level, below) || 
                        level.m_8055_(below).isFlammable(level, below, Direction.UP)) {
                        // Flag 3 both notifies neighbours and sends the change to clients; the
                        // tick scheduled next gives BlackFireBlock its TRAIL_TICKS delay.
                        level.m_7731_(feetPos, BlackFireBlock.getStateFor(level, feetPos, false), 3);
                        serverLevel.m_186460_(feetPos, ModBlocks.BLACK_FIRE.get(), BlackFireBlock.TRAIL_TICKS);
                    }
                }
            }
        }

        // Daño: 2 * nivel de efecto cada segundo
        if (livingEntity.f_19797_ % 20 == 0 && !level.m_5776_()) {
            // Example: amplifier 0 deals 2.0 every 20 ticks, amplifier 2 deals 6.0.
            float damage = 2.0f * (amplifier + 1);
            livingEntity.m_6469_(level.m_269111_().m_269425_(), damage);
        }
    }

    /**
     * Returning true runs m_6742_ on every check, so the entity's tick counter modulo 20 decides
     * when damage lands.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
