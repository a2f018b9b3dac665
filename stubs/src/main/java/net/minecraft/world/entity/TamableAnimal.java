// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.TamableAnimal: a mob a player can own.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends PathfinderMob {
    @Nullable
    private UUID owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21830_(LivingEntity entity) {
        return entity.m_20148_().equals(owner);
    }
}
