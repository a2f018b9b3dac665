// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Creeper: a monster with a fuse.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swellDir;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    /** -1 lets the fuse go out, 1 lights it. */
    public void m_32283_(int dir) {
        this.swellDir = dir;
    }
}
