// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.AbstractHurtingProjectile: the mod only tests for it.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }
}
