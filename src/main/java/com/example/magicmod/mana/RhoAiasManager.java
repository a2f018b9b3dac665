/*
 * Runs, for one player per call, a barrier in front of the player on the server: a cube 5 blocks
 * wide centred 1.8 blocks along the look vector from the player's m_20299_ point. Every other tick
 * it draws a turning seven-point particle ring. Each call it collects the projectiles and living
 * entities inside the cube. Those far enough ahead are passed on: handleProjectileCollision
 * removes or turns each projectile by its type, and living entities are pushed forward and up.
 * Nothing is kept between calls except the shared dust particle options.
 */
package com.example.magicmod.mana;

import com.example.magicmod.entity.CloneEntity;
import com.example.magicmod.entity.FireballProjectileEntity;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class RhoAiasManager {

    /**
     * RGB (1.0, 0.15, 0.65) at size 1.0, used by every dust effect in this class.
     */
    private static final DustParticleOptions RHO_AIAS_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 0.15F, 0.65F), 1.0F);

    /**
     * Серверний тік щита Ро Аяс перед гравцем.
     */
    public static void tickPlayerShield(Player player) {
        // The method returns on the client, and it needs a ServerLevel to send particles that
        // other players see.
        if (player.m_9236_().m_5776_()) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        Vec3 look = player.m_20154_();
        Vec3 shieldCenter = player.m_20299_(1.0F).m_82549_(look.m_82490_(1.8));
        double shieldRadius = 2.5;

        AABB shieldArea = new AABB(
                shieldCenter.f_82479_ - shieldRadius, shieldCenter.f_82480_ - shieldRadius, shieldCenter.f_82481_ - shieldRadius,
                shieldCenter.f_82479_ + shieldRadius, shieldCenter.f_82480_ + shieldRadius, shieldCenter.f_82481_ + shieldRadius
        );

        // Серверні візуальні ефекти щита (на стороні сервера)
        if (player.f_19797_ % 2 == 0) {
            renderServerShieldParticles(level, shieldCenter, look);
        }

        // 1. Обробка снарядів
        List<Projectile> projectiles = level.m_6443_(
                Projectile.class,
                shieldArea,
                p -> p.m_19749_() != player && p.m_6084_()
        );

        for (Projectile proj : projectiles) {
            Vec3 toProj = proj.m_20182_().m_82546_(player.m_20182_());
            // toProj is not normalised, so with a unit look vector the test is the distance ahead
            // of the player's position: a projectile 2 blocks ahead scores 2 and is handled, while
            // one beside or behind scores 0.3 or less and is left alone.
            if (toProj.m_82526_(look) > 0.3) {
                handleProjectileCollision(level, player, proj);
            }
        }

        // 2. Захист від ближнього бою
        List<LivingEntity> enemies = level.m_6443_(
                LivingEntity.class,
                shieldArea,
                e -> e != player && e.m_6084_() && !(e instanceof CloneEntity)
        );

        for (LivingEntity enemy : enemies) {
            Vec3 toEnemy = enemy.m_20182_().m_82546_(player.m_20182_());
            // A looser 0.2 threshold than for projectiles; CloneEntity instances were already
            // excluded by the filter.
            if (toEnemy.m_82526_(look) > 0.2) {
                // Моб відлітає під кутом, щит заважає нанести удар
                Vec3 pushDir = look.m_82490_(1.1).m_82520_(0, 0.35, 0);
                enemy.m_20334_(pushDir.f_82479_, pushDir.f_82480_, pushDir.f_82481_);
                enemy.f_19864_ = true; 

                level.m_8767_(RHO_AIAS_DUST, enemy.m_20185_(), enemy.m_20186_() + 1.0, enemy.m_20189_(), 12, 0.3, 0.3, 0.3, 0.05);
                level.m_5594_(null, enemy.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 1.2F);
                level.m_5594_(null, enemy.m_20183_(), SoundEvents.f_144245_, SoundSource.PLAYERS, 1.2F, 0.7F);
            }
        }
    }

    /**
     * Знищення або відбиття снарядів ворогів
     */
    private static void handleProjectileCollision(ServerLevel level, Player player, Projectile proj) {
        // Checks run in order and each branch returns, so FireballProjectileEntity gets its larger
        // burst even if it would also match a later type.
        Vec3 pos = proj.m_20182_();

        // 1. Фаєрбол: Моментальне вибухове розсіювання (Знищення)
        if (proj instanceof FireballProjectileEntity) {
            level.m_8767_(ParticleTypes.f_123812_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.1, 0.1, 0.1, 0);
            level.m_8767_(ParticleTypes.f_123744_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 35, 0.4, 0.4, 0.4, 0.15);
            level.m_8767_(RHO_AIAS_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 25, 0.5, 0.5, 0.5, 0.1);
            
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.2F, 1.1F);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_276532_, SoundSource.PLAYERS, 1.5F, 0.6F);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.5F, 0.8F);
            
            proj.m_146870_(); // Снаряд вбивається
            return;
        }

        // 2. Заряди (AbstractHurtingProjectile) знищуються
        if (proj instanceof AbstractHurtingProjectile) {
            level.m_8767_(ParticleTypes.f_123812_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.1, 0.1, 0.1, 0);
            level.m_8767_(RHO_AIAS_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 20, 0.3, 0.3, 0.3, 0.08);
            
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.2F, 1.0F);
            
            proj.m_146870_(); // Снаряд вбивається
            return;
        }

        // 3. Стріли та тризубці (Відводяться рикошетом донизу)
        if (proj instanceof AbstractArrow arrow) {
            // Arrows are not removed. Their velocity is reversed at 0.4 scale and lowered by 0.2,
            // e.g. (0,0,2) becomes (0,-0.2,-0.8). Each arrow is turned once; one still in the
            // shield on a later tick (stuck, or slow) is left as it is.
            if (arrow.getPersistentData().m_128471_("RhoAiasDeflected")) return;
            arrow.getPersistentData().m_128379_("RhoAiasDeflected", true);
            arrow.m_20256_(arrow.m_20184_().m_82490_(-0.4).m_82520_(0, -0.2, 0));
            level.m_8767_(RHO_AIAS_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 12, 0.2, 0.2, 0.2, 0.05);
            
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.2F, 1.4F);
            level.m_5594_(null, proj.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.6F);
            return;
        }

        // 4. Всі інші снаряди
        level.m_8767_(RHO_AIAS_DUST, pos.f_82479_, pos.f_82480_, pos.f_82481_, 10, 0.2, 0.2, 0.2, 0.05);
        level.m_5594_(null, proj.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 1.3F);
        proj.m_146870_();
    }

    /**
     * Відтворення серверних частинок щита (щоб і інші гравці бачили щит)
     */
    private static void renderServerShieldParticles(ServerLevel level, Vec3 center, Vec3 look) {
        // Розрахунок ортогональних осей
        // Looking straight up or down, the world's up is along look, so east stands in for it.
        Vec3 up = Math.abs(look.f_82480_) > 0.999 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        // look × up gives a sideways axis, and right × look gives an up axis square to it; both
        // are normalised, so the ring lies in the plane facing the look direction.
        Vec3 right = look.m_82537_(up).m_82541_();
        Vec3 actualUp = right.m_82537_(look).m_82541_();
        
        // The ring radius of 1.8 keeps the particles inside the 2.5 half-width of the cube.
        double radius = 1.8;
        int petals = 7;
        
        for (int p = 0; p < petals; p++) {
            // The seven points are spaced 2π/7 ≈ 0.898 rad apart and offset by 0.05 times
            // level.m_46467_(), so each step of that value turns the ring 0.05 rad.
            double angle = (p * (2 * Math.PI / petals)) + (level.m_46467_() * 0.05);
            double px = Math.cos(angle) * radius;
            double py = Math.sin(angle) * radius;
            
            Vec3 particlePos = center.m_82549_(right.m_82490_(px)).m_82549_(actualUp.m_82490_(py));
            
            level.m_8767_(RHO_AIAS_DUST, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.02, 0.02, 0.02, 0);
        }
        
        // Центр щита
        level.m_8767_(ParticleTypes.f_123809_, center.f_82479_, center.f_82480_, center.f_82481_, 2, 0.1, 0.1, 0.1, 0.05);
    }
}
