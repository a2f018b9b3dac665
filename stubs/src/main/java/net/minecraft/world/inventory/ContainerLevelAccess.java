// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.ContainerLevelAccess: where a menu's block is.
package net.minecraft.world.inventory;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    <T> T m_39299_(BiFunction<Level, BlockPos, T> action, T fallback);

    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override
            public <T> T m_39299_(BiFunction<Level, BlockPos, T> action, T fallback) {
                return action.apply(level, pos);
            }
        };
    }
}
