// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources: makes damage sources.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

public class DamageSources {
    public DamageSource m_269425_() {
        return new DamageSource(DamageTypes.MAGIC, null, null);
    }

    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) {
        return new DamageSource(DamageTypes.f_268530_, direct, causing);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource fall() {
        return new DamageSource(DamageTypes.FALL, null, null);
    }

    public DamageSource onFire() {
        return new DamageSource(DamageTypes.ON_FIRE, null, null);
    }

    public DamageSource wither() {
        return new DamageSource(DamageTypes.WITHER, null, null);
    }

    /** A projectile's blast is caused by its living owner, as the game's explosion names it. */
    public DamageSource explosion(@Nullable Entity source) {
        Entity causing = source instanceof Projectile p && p.m_19749_() instanceof LivingEntity owner ? owner : source;
        // Always EXPLOSION here; the game's version uses the player-explosion type when both a
        // direct and a causing entity are given.
        return new DamageSource(DamageTypes.EXPLOSION, source, causing);
    }
}
