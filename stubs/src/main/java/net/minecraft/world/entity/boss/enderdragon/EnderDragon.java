// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.boss.enderdragon.EnderDragon: the mod only tests for it.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public abstract class EnderDragon extends Mob implements Enemy {
    protected EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
    }
}
