// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BlockGetter: reads blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    @javax.annotation.Nullable
    net.minecraft.world.level.block.entity.BlockEntity m_7702_(BlockPos pos);

    BlockHitResult m_45547_(ClipContext context);
}
