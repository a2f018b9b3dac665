/*
 * Domain effect that works only for a ServerPlayer carrier. On every call it scans living entities
 * within 20 blocks of the player's bounding box. Each one that passes isLookingAtPlayer gets two
 * hidden 25-tick effects, has its velocity zeroed and is flagged through f_19864_. m_6584_ returns
 * true, so the short effects keep being refreshed while the target keeps looking. Particles are
 * throttled by each entity's own tick counter.
 */
package com.example.magicmod.effect;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class TsukikageDomainEffect extends MobEffect {
    public TsukikageDomainEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        if (!livingEntity.m_9236_().m_5776_() && livingEntity instanceof ServerPlayer player) {
            ServerLevel level = player.m_284548_();
            double radius = 20.0;

            // Aplicar efectos a las entidades que estén viendo al jugador
            AABB area = player.m_20191_().m_82400_(radius);
            // The filter skips the player itself and keeps only candidates for which m_6084_
            // returns true.
            List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_());

            for (LivingEntity target : nearby) {
                if (isLookingAtPlayer(target, player)) {
                    // Dos efectos ocultos y se anula el movimiento
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 25, 6, false, false, false));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 25, 4, false, false, false));
                    // Velocity is overwritten on every call, which holds the target in place only
                    // while it keeps looking.
                    target.m_20256_(Vec3.f_82478_); 
                    target.f_19864_ = true; 
                    
                    if (target.f_19797_ % 4 == 0) {
                        level.m_8767_(ParticleTypes.f_123765_, target.m_20185_(), target.m_20186_() + (target.m_20206_() * 0.5), target.m_20189_(), 4, 0.2, 0.3, 0.2, 0.02);
                        level.m_8767_(ParticleTypes.f_123755_, target.m_20185_(), target.m_20186_() + (target.m_20206_() * 0.5), target.m_20189_(), 2, 0.2, 0.2, 0.2, 0.01);
                    }
                }
            }
            
            // Partículas ambientales a los pies del jugador
            if (player.f_19797_ % 6 == 0) {
                level.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(), 3, 0.3, 0.1, 0.3, 0.01);
            }
        }
    }

    private static boolean isLookingAtPlayer(LivingEntity entity, Player player) {
        // Targets failing m_142582_ are rejected before any vector math.
        if (!entity.m_142582_(player)) {
            return false;
        }
        Vec3 viewVec = entity.m_20252_(1.0F).m_82541_();
        Vec3 toPlayer = new Vec3(
                player.m_20185_() - entity.m_20185_(),
                player.m_20188_() - entity.m_20188_(),
                player.m_20189_() - entity.m_20189_()
        ).m_82541_();
        // Both vectors are normalised, so the dot product is the cosine of the angle; the
        // direction runs between m_20188_ heights, so vertical offset counts too.
        double dot = viewVec.m_82526_(toPlayer);
        // Example: a target staring straight at the player scores 1.0, while one facing 90 degrees
        // away scores 0.0 and is ignored.
        return dot > 0.4; // Ángulo de visión amplio (~66 grados a cada lado)
    }

    /**
     * Always true, so the domain scan runs on every check instead of on an interval.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
