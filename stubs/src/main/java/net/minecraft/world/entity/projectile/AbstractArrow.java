// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.AbstractArrow: the mod only tests for it.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }
}
